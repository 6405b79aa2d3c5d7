package nl.teltevex.topogps.purchase.MapAccess;

import android.content.Context;

import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.MapSelector;

/**
 * Only hasAccess is overridden. Inherited methods that call it, such as hasAccessToWorldMap,
 * follow the screenshot rule too.
 */
public class ScreenshotMapAccess extends BaseMapAccess {

    /* Variation on the basic mapAccess for screenshots:
    *  Only maps that allow screenshots are accessible.
    * */
    public ScreenshotMapAccess(Context c)
    {
        super(c);
    }

    @Override
    public boolean hasAccess(int mapID)
    {
        BaseMapDescription mapDescription = MapSelector.getMapDescriptionWithID(mapID);
        // An unknown map ID is treated as inaccessible.
        return mapDescription == null? false : mapDescription.allowScreenshot;
    }

}
