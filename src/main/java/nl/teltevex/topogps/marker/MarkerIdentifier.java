/*
 * Identifies a marker by a fixed source together with a mutable LID, string ID and parent ID. The
 * copy constructor takes all four fields from another identifier. When the source maps to a
 * waypoint type, the identifier converts to a WaypointIdentifier built from that type and the LID.
 */
package nl.teltevex.topogps.marker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.waypoint.WaypointIdentifier;
import nl.teltevex.topogps.waypoint.WaypointType;

public class MarkerIdentifier
{
    public int LID = -1;
    @NonNull
    public final MarkerSource source;

    @Nullable
    public String uniqueID = null;

    @Nullable
    public String parentID = null;

    public MarkerIdentifier(@NonNull MarkerIdentifier source)
    {
        LID = source.LID;
        this.source = source.source;
        this.uniqueID = source.uniqueID;
        this.parentID = source.parentID;
    }


    public MarkerIdentifier(@NonNull MarkerSource source)
    {
        this.source = source;
    }

    @Nullable
    public WaypointIdentifier getWaypointIdentifier()
    {
        WaypointType wpType = source.getWaypointType();
        // Sources that have no waypoint type give null, so callers must check the result.
        if(wpType == null)
        {
            return null;
        }
        return new WaypointIdentifier(wpType, LID);
    }
}
