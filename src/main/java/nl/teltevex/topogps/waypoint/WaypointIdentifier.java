/*
 * Names a waypoint by its type plus integer LID, comparing both fields for equality so identifiers
 * work as hash keys.
 */
package nl.teltevex.topogps.waypoint;

import android.support.annotation.NonNull;

public class WaypointIdentifier {
    @NonNull
    public WaypointType type = WaypointType.NORMAL;
    public int LID = 0;

    public WaypointIdentifier(@NonNull WaypointType type, int LID) {
        this.type = type;
        this.LID = LID;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        } else if (!(object instanceof WaypointIdentifier)) {
            return false;
        }
        WaypointIdentifier otherWaypointIdentifier = (WaypointIdentifier) object;
        return (otherWaypointIdentifier.type == this.type && otherWaypointIdentifier.LID == this.LID);
    }

    @Override
    public int hashCode() {
        // Uses LID alone, which stays consistent with equals; equal LIDs of different types share
        // a bucket.
        return LID;
    }
}
