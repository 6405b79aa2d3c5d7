/*
 * Axis-aligned rectangle held in four public doubles, with y growing from top to bottom: it counts
 * as ordered when left <= right and top <= bottom. Some methods build new points or rectangles
 * (corners, center, scaled, cropped), while setOrigin and joinDBRect change the fields in place.
 * The validity checks feed isNormalRect. writeToParcel and readFromParcel share a fixed left, top,
 * right, bottom order, so a parceled rect, even a null one, can be read back.
 */
package nl.teltevex.topogps.geometry.coordinate.rect;

import android.os.Parcel;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

public class DBRect {
    public double left;
    public double right;
    public double top;
    public double bottom;

    @NonNull
    public static DBRect rectWithCenter(@NonNull DBPoint center, double width, double height) {
        // Half the width and height go to each side of the center; center (5,5), width 4, height 2
        // gives left 3, top 4, right 7, bottom 6.
        return new DBRect(center.x-width/2.0, center.y-height/2.0, center.x+width/2.0, center.y+height/2.0);
    }


    public DBRect() {
            this(0.0,0.0,0.0,0.0);
    }

    public DBRect(double left, double top, double right, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public DBRect(DBRect rect) {
        this(rect.left, rect.top, rect.right, rect.bottom);
    }

    public double getWidth() {
        return right - left;
    }

    public double getHeight() {
        return bottom - top;
    }

    public DBPoint getOrigin() {
            return new DBPoint(left, top);
    }

    public DBPoint getTopLeft() {
        return new DBPoint(left, top);
    }

    public DBPoint getBottomRight() {
        return new DBPoint(right, bottom);
    }

    public DBPoint getTopRight() {
        return new DBPoint(right, top);
    }

    public DBPoint getBottomLeft() {
        return new DBPoint(left, bottom);
    }

    /**
     * Moves only left and top; right and bottom stay put, so the width and height change unless
     * the caller also sets them.
     */
    public void setOrigin(DBPoint origin) {
            this.left = origin.x;
            this.top = origin.y;
    }

    public boolean containsPoint(DBPoint p) {
        // Bounds are closed, so a point on an edge is inside; on a rect with left > right no point
        // passes.
        return !(p.x < left
                || p.x > right
                || p.y > bottom
                || p.y < top);
    }

    /**
     * Both rects are axis-aligned, so checking the corners is enough for the whole of r to lie
     * inside.
     */
    public boolean containsRect(DBRect r) {
        // returns true if all four corners of r are in this rect, else false
        if (!containsPoint(new DBPoint(r.left, r.top))) return false;
        if (!containsPoint(new DBPoint(r.left, r.bottom))) return false;
        if (!containsPoint(new DBPoint(r.right, r.top))) return false;
        if (!containsPoint(new DBPoint(r.right, r.bottom))) return false;

        return true;
    }

    /**
     * Keeps the center and scales the size; (0,0,10,4) scaled by 2 has center (5,2), width 20,
     * height 8, giving (-5,-2,15,6).
     */
    public DBRect scaledRectAroundCenter(double scaleFactor) {
        DBPoint center = getCenter();
        double newWidth = getWidth() * scaleFactor;
        double newHeight = getHeight() * scaleFactor;
        return new DBRect(center.x-newWidth/2.0, center.y-newHeight/2.0, center.x+newWidth/2.0, center.y+newHeight/2.0);
    }


    @Override
    public String toString() {
       return "left= "+left+" top= "+top+" right="+right+" bottom="+bottom;
    }


    public DBPoint getCenter() {
        return new DBPoint((left + right)/2.0, (top + bottom)/2.0);
    }

    /**
     * Grows this rect in place to the bounding box of both; (0,0,2,2) joined with (1,1,5,3)
     * becomes (0,0,5,3). A null argument leaves it unchanged.
     */
    public void joinDBRect(DBRect rect2) {
        if (rect2 == null) return;
        if (rect2.bottom > bottom) {
            bottom = rect2.bottom;
        }
        if (rect2.top < top) {
            top = rect2.top;
        }
        if (rect2.left < left) {
            left = rect2.left;
        }
        if (rect2.right > right) {
            right = rect2.right;
        }

    }

    public boolean isNan() {
        if (Double.isNaN(left)) return true;
        if (Double.isNaN(top)) return true;
        if (Double.isNaN(right)) return true;
        if (Double.isNaN(bottom)) return true;
        return false;
    }

    public boolean isInfinite() {
        //An infinite rect is a rect where one or more corners are positive or negative infinity.
        if (Double.isInfinite(left)) return true;
        if (Double.isInfinite(right)) return true;
        if (Double.isInfinite(top)) return true;
        if (Double.isInfinite(bottom)) return true;
        return false;
    }


    public boolean hasZeroArea() {
        // Uses exact equality, so a width of 1e-12 is not zero area.
        if (top == bottom) return true;
        if (left == right) return true;
        return false;
    }


    public boolean isOrderedCorrectly() {
        if (right < left) return false;
        if (top > bottom) return false;
        return true;
    }

    public boolean isNormalRect() {
        // NaN and infinity are rejected first, because the area and order comparisons below are
        // false for NaN and would let such a rect pass.
        if (isNan()) return false;
        if (isInfinite()) return false;
        if (hasZeroArea()) return false;
        if (!isOrderedCorrectly()) return false;
        return true;
    }

    public static void writeToParcel(DBRect dbRect, Parcel out) {
        if (dbRect == null) {
            // A null rect
            dbRect = new DBRect(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
        }
        // This order must match readFromParcel here and in WGSRect.
        out.writeDouble(dbRect.left);
        out.writeDouble(dbRect.top);
        out.writeDouble(dbRect.right);
        out.writeDouble(dbRect.bottom);
    }

    /**
     * A rect written from null comes back as all NaN, which isNan reports; this method never
     * returns null.
     */
    public static DBRect readFromParcel(Parcel in) {
        DBRect dbRect = new DBRect();
        dbRect.left = in.readDouble();
        dbRect.top = in.readDouble();
        dbRect.right = in.readDouble();
        dbRect.bottom = in.readDouble();

        return dbRect;
    }

    /**
     * Moves each side inward by margin; margin 1 on (0,0,10,10) gives (1,1,9,9). A negative margin
     * enlarges the rect, and a margin over half the width or height leaves it unordered.
     */
    public DBRect cropWithMargin(double  margin) {
        DBRect cropped = new DBRect();
        cropped.left = left + margin;
        cropped.right = right - margin;
        cropped.top = top + margin;
        cropped.bottom = bottom - margin;
        return cropped;
    }

}
