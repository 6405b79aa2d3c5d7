/*
 * Axis-aligned rectangle with public mutable double edges, where top <= bottom and left <= right
 * counts as correctly ordered. It offers size, corners, containment, union with another rectangle,
 * validity checks and parcel I/O. Converters such as Coordinate build and read it through
 * setOrigin and the right and bottom fields.
 */
package nl.teltevex.topogps.coordinate;

import android.os.Parcel;

/**
 * DBRect is a rectangle of DBPoints
 */
public class DBRect
{
	public	double				left;
	public	double				right;
	public	double				top;
	public	double				bottom;

    /**
     * All edges are zero, so the default rectangle has zero area and isNormalRect is false.
     */
    public DBRect() { this(0d, 0d, 0d, 0d); }

    /**
     * A null argument throws NullPointerException when its fields are read.
     */
    public DBRect(DBRect r) {
        this(r.left, r.top, r.right, r.bottom);
    }

    public DBRect(double _left, double _top, double _right, double _bottom)
	{
		this.left	= _left;
		this.right	= _right;
		this.top	= _top;
		this.bottom	= _bottom;
	}

   	public double	getWidth()	    { return (right - left); }
	public double	getHeight()	    { return (bottom - top); }
	public DBPoint	getOrigin()	    { return new DBPoint(left, top); }
	public DBPoint	getTopLeft()	{ return new DBPoint(left, top); }
	public DBPoint	getBottomRight(){ return new DBPoint(right, bottom); }
	public DBPoint	getTopRight()	{ return new DBPoint(right, top); }
	public DBPoint	getBottomLeft()	{ return new DBPoint(left, bottom); }

	public void	setOrigin(DBPoint p) { left = p.x; top = p.y; }

	/**
	 * Edges count as inside. Because each test is negated, a point with a NaN coordinate passes
	 * every check and counts as contained.
	 */
	public boolean containsPoint(DBPoint _point)
	{
		return (
					!(_point.x < left)  &&
					!(_point.x > right) &&
					!(_point.y > bottom) &&
					!(_point.y < top)
				);
	}

	/**
	 * Checking all four corners is enough, because both shapes are axis-aligned rectangles.
	 */
	public boolean containsRect(DBRect _rect)
	{
		DBPoint p0 = new DBPoint(_rect.left, _rect.top);
		DBPoint p1 = new DBPoint(_rect.left, _rect.bottom);
		DBPoint p2 = new DBPoint(_rect.right, _rect.top);
		DBPoint p3 = new DBPoint(_rect.right, _rect.bottom);

		if	(
                this.containsPoint(p0)	&&
                this.containsPoint(p1)	&&
                this.containsPoint(p2)	&&
                this.containsPoint(p3))
		{ return true; }

		return false;
	}

    public String toString(){
        return "left: " + left + "top: " + top + "right:" + right + "bottom:" + bottom;
    }

	public DBPoint getCenter() { return new DBPoint((left + right)/2d, (top + bottom)/2d); }

    /**
     * Grows this rectangle to the bounding box of both and ignores null. Example: (0,0,10,10)
     * joined with (5,-2,12,8) becomes left 0, top -2, right 12, bottom 10.
     */
    public void joinDBRect(DBRect join){
        if (join != null){
			if (join.bottom > this.bottom) { this.bottom = join.bottom; }
			if (join.top < this.top) { this.top = join.top; }
			if (join.left < this.left) { this.left = join.left; }
			if (join.right > this.right) { this.right = join.right; }
        }
    }

	public boolean isNan() {return (Double.isNaN(left) || Double.isNaN(top) || Double.isNaN(right) || Double.isNaN(bottom ));}

    public boolean isInfinite() {return (Double.isInfinite(left) || Double.isInfinite(right) || Double.isInfinite(top) || Double.isInfinite(bottom ));}

    /**
     * True when either the width or the height is zero.
     */
    public boolean hasZeroArea()        {return(top == bottom || left == right);}

	/**
	 * Equal edges still count as ordered; only a reversed pair fails.
	 */
	public boolean isOrderedCorrectly() {return !(right < left || top > bottom);}

	/**
	 * True only for finite, non-NaN edges with positive width and height.
	 */
	public boolean isNormalRect() {
		return !(this.isNan() || this.isInfinite() || this.hasZeroArea() || !this.isOrderedCorrectly());
	}

    /**
     * The write order left, top, right, bottom must match readFromParcel. A null rectangle is
     * written as four NaNs.
     */
    public static final void writeToParcel(DBRect _r, Parcel dest) {
        if (_r == null) {
            _r = new DBRect(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
        }

        dest.writeDouble(_r.left);
        dest.writeDouble(_r.top);
        dest.writeDouble(_r.right);
        dest.writeDouble(_r.bottom);
    }

    public static DBRect readFromParcel(Parcel _r) {
        DBRect rect = new DBRect();

        rect.left   = _r.readDouble();
        rect.top    = _r.readDouble();
        rect.right  = _r.readDouble();
        rect.bottom = _r.readDouble();

        return rect;
    }
}
