/*
 * Mutable pair of doubles in which NaN marks a missing value. The copy constructor turns null into
 * a NaN point, and isValid rejects null or any NaN coordinate. The parcel helpers write x then y,
 * and a null point is written as two NaNs so that reading it back gives an invalid point.
 */
package nl.teltevex.topogps.coordinate;

import android.graphics.Point;
import android.os.Parcel;

public class DBPoint {
	public double	x;
	public double	y;

	public DBPoint() { this(Double.NaN, Double.NaN); }
	public DBPoint(DBPoint p) {
        if (p == null) {
            x = Double.NaN;
            y = Double.NaN;
        }
        else {
            this.x = p.x;
            this.y = p.y;
        }
    }
	public DBPoint(double _x, double _y)		{ x = _x; y = _y; }
	/**
	 * Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
	 */
	public int rx()                             { return (int)(Math.round(x)); }
	public int ry()                             { return (int)(Math.round(y)); }
    public Point pointValue()                   { return new Point(rx(), ry()); }
    /**
     * Scales before rounding. Example: x = 1.3 with scale 2 gives 3, not 2.
     */
    public Point scaledPointValue(double scale) { return new Point((int)Math.round(x * scale), (int)Math.round(y * scale)); }
    public String toString() {
        return "x: " + x + "y: " + y;
    }
    public boolean isNan()                      { return Double.isNaN(x) || Double.isNaN(y);}

	public static boolean isValid(DBPoint point){
		return (point != null && !point.isNan());
	}

    public static final void writeToParcel(DBPoint _p, Parcel dest) {
        if (_p != null) {
            dest.writeDouble(_p.x);
            dest.writeDouble(_p.y);
        }
        else {
            dest.writeDouble(Double.NaN);
            dest.writeDouble(Double.NaN);
        }
    }

    /**
     * Reads in the same x, y order that writeToParcel writes.
     */
    public static final DBPoint readFromParcel(Parcel _p) {
        DBPoint wgs = new DBPoint();
        wgs.x = _p.readDouble();
        wgs.y = _p.readDouble();
        return wgs;
    }
}
