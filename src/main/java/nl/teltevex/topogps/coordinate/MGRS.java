/*
 * Converts between UTM and MGRS grid references. utm2mgrs splits the UTM easting and northing into
 * a 100 km square index and a remainder in metres, then encodes the square as a column letter and
 * a row letter. mgrs2utm reverses this: it first moves the MGRS position to the centre of its
 * precision square, then rebuilds the full northing from the row letter and the zone letter.
 */
package nl.teltevex.topogps.coordinate;

public class MGRS {

	public static UTMPoint mgrs2utm(MGRSPoint mgrs) {

		UTMPoint utm = new UTMPoint();
		// Starting from the square centre makes a reference given with fewer digits map to the
		// middle of the area it covers, not to its corner.
		MGRSPoint center = mgrs.centerOfSquare();
		int origX = center.getEasting();
		int origY = center.getNorthing();
		int colChar;		// MGRS column char
		int rowChar;		// MGRS row char
		int col;			// 100 km column
		int row;			// 100 km row
		int x;
		int y;

		utm.zoneChar = mgrs.zoneChar;
		utm.zoneNumber = mgrs.zoneNumber;
		colChar = mgrs.gridSquareColChar;
		rowChar = mgrs.gridSquareRowChar;

		// Column letters come in three sets that rotate with the zone number, starting at A, J and
		// S and giving col 1 to 8; the J set skips O. For zone 31 (31 mod 3 = 1), column D gives
		// col 4, which adds 400000 m to the easting.
		switch (utm.zoneNumber % 3) {
			case 0: {
				col = colChar - (int) 'S' + 1;
			}
			break;
			case 1: {
				col = colChar - (int) 'A' + 1;
			}
			break;
			case 2: {
				col = colChar - (int) 'J' + 1;
				if (colChar >= (int) 'O') {
					col--;
				}
			}
			break;
			default: {
				col = 0;
			}
			break;
		}

		if (rowChar >= (int) 'I') {
			rowChar--;
		}
		if (rowChar >= (int) 'O') {
			rowChar--;
		}
		;

		// Odd zones count row letters from A and even zones from F, so the same letter marks a
		// different place in the 20-row cycle. The letter fixes the northing only modulo 2000 km.
		// The band checks below add or subtract 20 rows for each threshold the zone letter lies
		// past, or at a threshold band while the row is still beyond its cutoff.
		if (utm.zoneNumber % 2 == 1) {
			row = rowChar - (int) 'A';
			if (utm.zoneChar == 'Q' && row < 10) {
				row += 20;
			} else if (utm.zoneChar > 'Q') {
				row += 20;
			}
			;
			if (utm.zoneChar == 'S' && row < 30) {
				row += 20;
			} else if (utm.zoneChar > 'S') {
				row += 20;
			}
			;
			if (utm.zoneChar == 'U' && row < 50) {
				row += 20;
			} else if (utm.zoneChar > 'U') {
				row += 20;
			}
			;
			if (utm.zoneChar == 'W' && row < 70) {
				row += 20;
			} else if (utm.zoneChar > 'W') {
				row += 20;
			}

			;

			if (utm.zoneChar <= 'M') {
				row -= 20;
			}
			;
			if (utm.zoneChar == 'K' && row > -10) {
				row -= 20;
			} else if (utm.zoneChar < 'K') {
				row -= 20;
			}
			;
			if (utm.zoneChar == 'H' && row > -30) {
				row -= 20;
			} else if (utm.zoneChar < 'H') {
				row -= 20;
			}
			;
			if (utm.zoneChar == 'F' && row > -50) {
				row -= 20;
			} else if (utm.zoneChar < 'F') {
				row -= 20;
			}
			;
			if (utm.zoneChar == 'D' && row > -70) {
				row -= 20;
			} else if (utm.zoneChar < 'D') {
				row -= 20;
			}
			;
		} else {
			row = rowChar - (int) 'F';
			if (utm.zoneChar == 'P' && row < 10) {
				row += 20;
			} else if (utm.zoneChar > 'P') {
				row += 20;
			}
			;
			if (utm.zoneChar == 'R' && row < 30) {
				row += 20;
			} else if (utm.zoneChar > 'R') {
				row += 20;
			}
			;
			if (utm.zoneChar == 'U' && row < 50) {
				row += 20;
			} else if (utm.zoneChar > 'U') {
				row += 20;
			}
			;
			if (utm.zoneChar == 'W' && row < 70) {
				row += 20;
			} else if (utm.zoneChar > 'W') {
				row += 20;
			}
			;

			if (utm.zoneChar == 'M' && row > 00) {
				row -= 20;
			} else if (utm.zoneChar < 'M') {
				row -= 20;
			}
			;
			if (utm.zoneChar == 'K' && row > -10) {
				row -= 20;
			} else if (utm.zoneChar < 'K') {
				row -= 20;
			}
			;
			if (utm.zoneChar == 'H' && row > -30) {
				row -= 20;
			} else if (utm.zoneChar < 'H') {
				row -= 20;
			}
			;
			if (utm.zoneChar == 'F' && row > -50) {
				row -= 20;
			}
			;
			if (utm.zoneChar == 'E' && row > -55) {
				row -= 20;
			} else if (utm.zoneChar < 'E') {
				row -= 20;
			}
			;
			if (utm.zoneChar == 'D' && row > -70) {
				row -= 20;
			} else if (utm.zoneChar < 'D') {
				row -= 20;
			}
			;
		}

		// Zone letters up to M are treated as southern, and 100 rows (10,000,000 m) are added as
		// the southern false northing.
		if (utm.zoneChar <= 'M') {
			row += 100;
		}
		;

		// origX and origY already hold the offset within the square in metres, so the result is
		// that offset plus whole 100 km steps.
		x = origX + 100000 * col;
		y = origY + 100000 * row;

		utm.eastingnorthing = new DBPoint(x, y);

		return utm;
	}

	public static MGRSPoint utm2mgrs(UTMPoint utm) {

		MGRSPoint mgrs = new MGRSPoint();

		char mgrsColChar;
		char mgrsRowChar;
		int col;
		int row;

		mgrs.zoneChar = utm.zoneChar;
		mgrs.zoneNumber = utm.zoneNumber;

		// Floor splits each coordinate into a 100 km index and a metre remainder. For easting
		// 448251 and northing 5412345, col is 4 and row is 54, leaving 48251 and 12345, which are
		// stored with 5 digits.
		col = (int) Math.floor(utm.eastingnorthing.x / 100000.);
		row = (int) Math.floor(utm.eastingnorthing.y / 100000.);

		mgrs.setEasting(
				(int) Math.round((utm.eastingnorthing.x - col * 100000)), 5);

		mgrs.setNorthing(
				(int) Math.round((utm.eastingnorthing.y - row * 100000)), 5);

		mgrsColChar = (char) 0;
		mgrsRowChar = (char) 0;

		// Column letters mirror mgrs2utm: zone 31 with col 4 gives 'A' + 3 = D, and in the J set a
		// letter at or past O moves up by one.
		switch (utm.zoneNumber % 3) {
			case 0: {
				mgrsColChar = (char) ((int) 'S' + col - 1);
			}
			break;
			case 1: {
				mgrsColChar = (char) ((int) 'A' + col - 1);
			}
			break;
			case 2: {
				mgrsColChar = (char) ((int) 'J' + col - 1);
				if (mgrsColChar >= (char) 'O') {
					mgrsColChar++;
				}
			}
			break;
			default:
				break;
		}

		if (utm.zoneNumber % 2 == 1) {
			mgrsRowChar = (char) ((row % 20) + (int) 'A');
		} else {
			mgrsRowChar = (char) ((row % 20) + (int) 'F');
		}

		if (mgrsRowChar >= (char) 'I') {
			mgrsRowChar++;
		}
		;
		if (mgrsRowChar >= (char) 'O') {
			mgrsRowChar++;
		}
		;
		// After the skips, an even-zone letter can run past V and then wraps to the start; for
		// example index 17 gives W, then Y after the skips, then C.
		if (mgrsRowChar > (char) 'V') {
			mgrsRowChar = (char) ((int) mgrsRowChar - 'W' + (int) 'A');
		}
		;

		mgrs.gridSquareColChar = mgrsColChar;
		mgrs.gridSquareRowChar = mgrsRowChar;

		return mgrs;
	}

}
