/*
 * Pairs a latitude x and a longitude y, each as degrees, whole minutes and decimal seconds. It
 * converts to and from a DBPoint in signed decimal degrees through DegreeMinutesSeconds. isValid
 * first lets each part check its own minute and second ranges. It then bounds the unsigned degrees
 * at 90 for latitude and 180 for longitude, since the sign is held only in isNegative.
 */
package nl.teltevex.topogps.geometry.coordinate.point;

import android.support.annotation.NonNull;

public class DMSPoint {
    @NonNull
    public DegreeMinutesSeconds x;
    @NonNull
    public DegreeMinutesSeconds y;

    public DMSPoint() {
        x = new DegreeMinutesSeconds();
        y = new DegreeMinutesSeconds();
    }

    /**
     * Keeps references to the given parts rather than copies.
     */
    public DMSPoint(@NonNull DegreeMinutesSeconds ix, @NonNull DegreeMinutesSeconds iy) {
        x = ix;
        y = iy;
    }

    public DMSPoint(@NonNull DBPoint point) {
        x = new DegreeMinutesSeconds(point.x);
        y = new DegreeMinutesSeconds(point.y);
    }

    @NonNull
    public DBPoint getWGS() {
        return new DBPoint( x.getDoubleValue(), y.getDoubleValue());
    }

    /**
     * Replaces both parts with new objects, so parts handed in or out earlier are no longer tied
     * to this point.
     */
    public void setWGS(@NonNull DBPoint value) {
        x = new DegreeMinutesSeconds(value.x);
        y = new DegreeMinutesSeconds(value.y);
    }


    public boolean isValid() {
        if (!x.isValid() || !y.isValid()) {
            return false;
        }

        // check ranges
        if (x.degrees < 0) {
            return false;
        }
        if (x.degrees > 90) {
            return false;
        }
        if (y.degrees < 0) {
            return false;
        }
        if (y.degrees > 180) {
            return false;
        }
        if (x.degrees == 90 && (x.minutes != 0 || x.seconds != 0.0)) {
            // latitude cannot have non-zero minutes or seconds at degrees = 90
            return false;
        }
        if ((y.degrees == 180 && (y.minutes != 0 || y.seconds != 0.0))) {
            // longitude cannot have non-zero minutes or seconds at degrees = 180
            return false;
        }

        return true;
    }

    public String toString() {
        return x.format("N","S") + "  " + y.format("E","W");
    }
}
