/*
 * Holds a mutable pair of doubles used by the coordinate classes, where x is the latitude and y is
 * the longitude once they are converted to degree forms. NaN in either coordinate marks a point as
 * unset. The no-argument constructor and the null-copy constructor produce such a point, and
 * isValid rejects it. The Parcel helpers write a null point as two NaNs, so reading always
 * consumes two doubles in x, y order. Rounding helpers turn a point into an Android Point with
 * integer coordinates.
 */
package nl.teltevex.topogps.geometry.coordinate.point;

import android.graphics.Point;
import android.os.Parcel;

public class DBPoint {

    public double x;
    public double y;

    public DBPoint() {
        this(Double.NaN, Double.NaN);
    }

    public DBPoint(DBPoint point) {
        if (point == null) {
            this.x = Double.NaN;
            this.y = Double.NaN;
        } else {
            this.x = point.x;
            this.y = point.y;
        }
    }

    public DBPoint(double rX, double rY) {
        x = rX;
        y = rY;
    }

    public int rx() {
        return (int) Math.round(x);
    }

    public int ry() {
        return (int) Math.round(y);
    }

    public Point pointValue() {
        return new Point(rx(), ry());
    }

    /**
     * Scaling happens before rounding. With x at 2.4 and a scale of 2 this gives 5, whereas
     * pointValue followed by scaling would give 4.
     */
    public Point scaledPointValue(double scale) {
        return new Point((int) Math.round(x * scale), (int) Math.round(scale * y));
    }

    public DBPoint scale(double scale) {
        return new DBPoint(x * scale, scale * y);
    }

    public String toString () {
        return "x: " + x + " y: " + y;
    }

    public boolean isNan() {
        if (Double.isNaN(x)) {
            return true;
        }
        if (Double.isNaN(y)) {
            return true;
        }
        return false;
    }

    public static boolean isValid(DBPoint point) {
        if (point == null) {
            return false;
        }
        return !point.isNan();
    }

    public static void writeToParcel(DBPoint point, Parcel parcel) {
        if (point != null) {
            parcel.writeDouble(point.x);
            parcel.writeDouble(point.y);
        } else {
            parcel.writeDouble(Double.NaN);
            parcel.writeDouble(Double.NaN);
        }
    }

    public static DBPoint readFromParcel(Parcel parcel) {
        DBPoint point = new DBPoint();
        point.x = parcel.readDouble();
        point.y = parcel.readDouble();
        return point;
    }

    /**
     * Uses ==, so -0.0 equals 0.0, and a point holding NaN never equals anything, not even itself.
     */
    public boolean equals(Object o) {
        if (o instanceof DBPoint) {
            DBPoint that = (DBPoint)o;
            if (that.x != this.x) return false;
            if (that.y != this.y) return false;
            return true;
        }
        return false;
    }

    /**
     * Adding 0.0 turns -0.0 into 0.0, so points that equals treats as equal share a hash.
     */
    @Override
    public int hashCode() {
        long bx = Double.doubleToLongBits(x + 0.0);
        long by = Double.doubleToLongBits(y + 0.0);
        return 31 * (int) (bx ^ (bx >>> 32)) + (int) (by ^ (by >>> 32));
    }


}
