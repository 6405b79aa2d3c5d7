/*
 * Pairs a latitude x, printed with N/S, and a longitude y, printed with E/W, each as degrees with
 * decimal minutes. It converts to and from a DBPoint in signed decimal degrees through
 * DegreeMinutes. The sign lives only in each part's isNegative flag, so the degree fields stay
 * non-negative, and isValid bounds them at 90 and 180.
 */
package nl.teltevex.topogps.geometry.coordinate.point;

import android.support.annotation.NonNull;

public class DMPoint {
    @NonNull
    public DegreeMinutes x;
    @NonNull
    public DegreeMinutes y;

    public DMPoint() {
        x = new DegreeMinutes();
        y = new DegreeMinutes();
    }

    /**
     * Stores the given objects without copying them, so later changes to them show through this
     * point.
     */
    public DMPoint(@NonNull DegreeMinutes ix, @NonNull DegreeMinutes iy) {
        x = ix;
        y = iy;
    }

    public DMPoint(@NonNull DBPoint point) {
        x = new DegreeMinutes(point.x);
        y = new DegreeMinutes(point.y);
    }

    @NonNull
    public DBPoint getWGS() {
        return new DBPoint( x.getDoubleValue(), y.getDoubleValue());
    }

    public void setWGS(@NonNull DBPoint value) {
        x = new DegreeMinutes(value.x);
        y = new DegreeMinutes(value.y);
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
        if (x.degrees == 90 && x.minutes != 0) {
            // latitude cannot have non-zero minutes at degrees = 90
            return false;
        }
        if ((y.degrees == 180 && y.minutes != 0)) {
            // longitude cannot have non-zero minutes at degrees = 180
            return false;
        }

        return true;
    }

    public String toString() {
        return x.format("N","S") + "  " + y.format("E","W");
    }

}
