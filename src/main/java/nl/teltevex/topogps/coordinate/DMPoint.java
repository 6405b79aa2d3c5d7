/*
 * Splits a decimal point into whole degrees and decimal minutes for x (latitude) and y
 * (longitude), and back again. The int cast truncates toward zero, so a negative value has a
 * negative degree part and negative minutes: -52.5 becomes dx -52 and mx -30. toString prints the
 * hemisphere letter and the absolute values.
 */
package nl.teltevex.topogps.coordinate;

import java.util.Locale;

/**
* Splits a decimal point into degrees - minutes and formats it.
*
*/
public class DMPoint {
	public int dx	= 0;
	public double mx	= 0;
	public int dy	= 0;
	public double my	= 0;
	
	public DMPoint() {
	}
	
	public DMPoint(DBPoint other) {
	 setWithDecimalPoint(other);
	}
	
	/**
	 * Degree bounds are ±90 for x and ±180 for y, and minutes must lie within ±60.
	 */
	public boolean isValid() {
		return (dx <= 90 && dx >= -90 && dy <= 180 && dy >= -180 && (!(mx < -60d) ) && (!(my < -60d)) && (!(mx > 60d) ) && (!(my > 60d)) );
	}
	
	public void setWithDecimalPoint(DBPoint other) {
		this.dx = (int) other.x;
		this.dy = (int) other.y;
		this.mx = (other.x - this.dx) * 60.0;
		this.my = (other.y - this.dy) * 60.0;
	}

	public DBPoint toDecimalPoint() {
		double lat = this.dx + (this.mx / 60);
		double lng = this.dy + (this.my / 60);		
		return new DBPoint(lat, lng);
	}

    public String toString() {
		String NS = "N";
		String EW = "E";

		// The sign is also taken from the minutes because the degree part is 0 for values such as
		// -0.5.
		if (this.dx < 0 || this.mx < 0) { NS = "S";	}
		if (this.dy < 0 || this.my < 0) {EW = "W";	}
		
		int ndx = Math.abs(this.dx);
		// Minutes are rounded to three decimals. 59.9996 becomes 60.000, which is carried into the
		// degree as 0 minutes.
		double nmx = (double) Math.round(Math.abs(this.mx) * 1000.0) / 1000.0;		
		if (nmx >= 60.0) {
			nmx = 0;
			ndx += 1;
		}
		int ndy = Math.abs(this.dy);
		double nmy = (double) Math.round(Math.abs(this.my) * 1000.0) / 1000.0;
		if (nmy >= 60) {
			nmy = 0;
			ndy += 1;
		}
        return String.format(Locale.US, "%s %d%C%s'   %s %d%C%s'", NS, ndx, 0xB0 /*176*/, formatMinutes(nmx), EW, ndy, 0xB0, formatMinutes(nmy));
	}

	/**
	 * Pads to two integer digits, so 5.5 becomes "05.500".
	 */
	private String formatMinutes(double m){
		if (m < 10){
			return String.format(Locale.US, "0%.3f", m);
		}
		return String.format(Locale.US, "%.3f", m);
	}

}
