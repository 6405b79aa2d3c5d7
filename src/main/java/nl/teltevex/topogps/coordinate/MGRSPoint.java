/*
 * Holds an MGRS reference: the zone number and letter, the two 100 km square letters, and the
 * easting and northing, each stored with the number of digits it was given, which sets its
 * precision. String setters parse user text into these values, and formatElement zero-pads them
 * back to their digit count for display. centerOfSquare expands a reduced-precision value to five
 * digits at the middle of the area it covers, which MGRS.mgrs2utm relies on.
 */
package nl.teltevex.topogps.coordinate;

import java.util.Locale;

import nl.teltevex.topogps.misc.TL;

public class MGRSPoint {

	public char zoneChar;
	public int zoneNumber;
	public char gridSquareColChar;
	public char gridSquareRowChar;

	/**
	 * Digit counts default to 5, full metre precision, and are kept apart from the values so that
	 * leading zeros survive: 482 with 4 digits prints as 0482.
	 */
	private int easting = 0;
	private int northing = 0;
	private int nDigitsEasting = 5;
	private int nDigitsNorthing = 5;

	/**
	 * An empty string sets 0 with zero digits, meaning no easting was given; text that does not
	 * parse leaves the previous value and digit count untouched.
	 */
	public void setEasting(String str) {
		if (str.length() == 0) {
			setEasting(0, 0);
		} else {
			try {
				setEasting(Integer.parseInt(str), str.trim().length());
			} catch (Exception e) {
				//	Do not set anything
			}
		}
	}

	public void setNorthing(String str) {
		if (str.length() == 0) {
			setNorthing(0, 0);
		} else {
			try {
				setNorthing(Integer.parseInt(str), str.trim().length());
			} catch (Exception e) {
				//	Do not set anything
			}
		}
	}

	/**
	 * A negative value or digit count is ignored, so the previous state stays.
	 */
	public void setEasting(int val, int nDigits) {
		if (val >= 0 && nDigits >= 0) {
			this.easting = val;
			this.nDigitsEasting = nDigits;
		}
	}

	public void setNorthing(int val, int nDigits) {
		if (val >= 0 && nDigits >= 0) {
			this.northing = val;
			this.nDigitsNorthing = nDigits;
		}
	}

	public int getEasting() {
		return this.easting;
	}

	public int getNorthing() {
		return this.northing;
	}

	public int getNDigitsEasting() {
		return this.nDigitsEasting;
	}

	public int getNDigitsNorthing() {
		return this.nDigitsNorthing;
	}

	public String getEastingNorthingString() {
		String easting = formatElement(this.easting, this.nDigitsEasting);
		String northing = formatElement(this.northing, this.nDigitsNorthing);
		return easting + northing;
	}

	/**
	 * Splits a run of digits into two halves, easting first, and drops a trailing odd character:
	 * "4825112345" gives 48251 and 12345, and "123" gives 1 and 2.
	 */
	public void setEastingNorthingString(String str) {
		TL.v(this, "Set easting northing: " + str);
		int len = str.length();
		String east = "";
		String nort = "";
		if ((len % 2) != 0) {
			len--;
		}
		if (len > 0) {
			east = str.substring(0, len / 2);
			nort = str.substring(len / 2, len);
		}
		TL.v(this, "Easting: " + east + " Northing: " + nort);
		setEasting(east);
		setNorthing(nort);
		TL.v(this, "Easting: " + this.easting + " Northing: " + this.northing);
	}

	public MGRSPoint centerOfSquare() {
		MGRSPoint m = new MGRSPoint();
		m.zoneChar = this.zoneChar;
		m.gridSquareColChar = this.gridSquareColChar;
		m.gridSquareRowChar = this.gridSquareRowChar;
		m.nDigitsEasting = 5;
		m.nDigitsNorthing = 5;
		m.easting = centerElement(this.easting, this.nDigitsEasting);
		m.northing = centerElement(this.northing, this.nDigitsNorthing);
		return m;
	}

	/**
	 * Scales a value with fewer than five digits up to metres and adds half its last step. For
	 * example, 482 with 3 digits becomes 48250, and no digits gives 50000, the middle of the 100
	 * km square; five digits stay as they are.
	 */
	private int centerElement(int value, int nDigits) {
		int result = value;
		if (nDigits == 0) {
			result = 50000;
		} else if (nDigits == 1) {
			result = result * 10000 + 5000;
		} else if (nDigits == 2) {
			result = result * 1000 + 500;
		} else if (nDigits == 3) {
			result = result * 100 + 50;
		} else if (nDigits == 4) {
			result = result * 10 + 5;
		}
		return result;
	}

	/**
	 * Pads with leading zeros up to nDigits for 2 to 5 digits. A value that is already that wide
	 * or wider prints unchanged, and zero or negative nDigits give an empty string.
	 */
	private String formatElement(int value, int nDigits) {
		String str;
		if (nDigits <= 0) {
			str = "";
		} else {
			if (nDigits == 5) {
				if (value < 10) {
					return "0000" + value;
				} else if (value < 100) {
					return "000" + value;
				} else if (value < 1000) {
					return "00" + value;
				} else if (value < 10000) {
					return "0" + value;
				}
			}
			if (nDigits == 4) {
				if (value < 10) {
					return "000" + value;
				} else if (value < 100) {
					return "00" + value;
				} else if (value < 1000) {
					return "0" + value;
				}
			}
			if (nDigits == 3) {
				if (value < 10) {
					return "00" + value;
				} else if (value < 100) {
					return "0" + value;
				}
			}
			if (nDigits == 2) {
				if (value < 10) {
					return "0" + value;
				}
			}
			str = String.format(Locale.US, "%d", value);
		}
		return str;
	}

	@Override
	public String toString() {
		// Example output: "31 UDQ 48251 12345".
		return String.format("%d %c%c%c", zoneNumber, zoneChar, gridSquareColChar, gridSquareRowChar) + " " + formatElement
				(easting, nDigitsEasting) + " " + formatElement(northing, nDigitsNorthing);
	}
}
