/*
 * Access set that unlocks almost every map. The constructor grants all detailed maps, the world
 * map and map 14, except that each ID in protectedMapIDs is granted only if the application's
 * MapAccess already grants it. Subscription checks are answered by that application MapAccess
 * rather than by this object's own list.
 */
package nl.teltevex.topogps.purchase.MapAccess;

import android.content.Context;

import java.util.ArrayList;

public class FullMapAccess extends BaseMapAccess {

    private MapAccess applicationMapAccess;
    private ArrayList<Integer> protectedMapIDs;

    public FullMapAccess(Context c, MapAccess applicationMapAccess)
    {
        super(c);
        this.applicationMapAccess = applicationMapAccess;

        protectedMapIDs = new ArrayList<Integer>();
        protectedMapIDs.add(1405);

        for (Integer mapIDObject: detailedMaps)
        {
            int mapID = mapIDObject;
            // With 1405 as the only protected ID, only 1405 can be skipped here, and only when the
            // application instance lacks access to it.
            if (protectedMapIDs.contains(mapID) && ! applicationMapAccess.hasAccess(mapID))
            {
                //nothing
            }
            else
            {
                giveAccess(mapID);
            }
        }
        for (Integer mapIDObject: worldMaps)
        {
            int mapID = mapIDObject;
            giveAccess(mapID);
        }

        //Give access to map 14 also, regardless of whether it was purchased
        giveAccess(14);
    }

    @Override
    public boolean hasValidSubscription(int mapid)
    {
        return applicationMapAccess.hasValidSubscription(mapid);
    }
}
