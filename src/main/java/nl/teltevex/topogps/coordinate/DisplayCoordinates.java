/*
 * Turns a WGS 84 point, held as a DBPoint with latitude in x and longitude in y, into text for one
 * of ten display types chosen by the integer TYPE_ constants, and turns a planar projected point
 * back into candidate waypoints. Each type is served by one of the converter instances in the
 * fields. The WGS types are formatted directly, UTM and MGRS go through the shared UTM converter,
 * and each national grid goes through its own projection. Labels come from three description
 * methods of growing length, and only the longest reads localized strings from the Resources
 * captured in the constructor.
 */
package nl.teltevex.topogps.coordinate;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.MeasureFormatter;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.projection.ProjectionBase;
import nl.teltevex.topogps.projection.ProjectionLambert2008;
import nl.teltevex.topogps.projection.ProjectionLambert93;
import nl.teltevex.topogps.projection.ProjectionNZTM2000;
import nl.teltevex.topogps.projection.ProjectionOSNG;
import nl.teltevex.topogps.projection.ProjectionRDNL;
import nl.teltevex.topogps.waypoint.Waypoint;

public class DisplayCoordinates {

	/**
	 * The type codes run from 0 to 9 without gaps, and numberOfCoordinates relies on this by
	 * returning 10, so a caller can loop from 0 up to that count to offer every type.
	 */
	public final static int TYPE_WGS_DECIMAL			= 0;
	public final static int TYPE_WGS_DM					= 1;
	public final static int TYPE_WGS_DMS				= 2;
	public final static int TYPE_UTM					= 3;
	public final static int TYPE_MGRS					= 4;
	public final static int TYPE_RD						= 5;
	public final static int TYPE_NZTM					= 6;
	public final static int TYPE_LAMBERT_93				= 7;
	public final static int TYPE_LAMBERT_2008			= 8;
	public final static int TYPE_OSNG					= 9;

	/**
	 * One converter per grid is created once and reused by isValid, getCoordinateString and the
	 * parsing methods; the UTM instance serves both TYPE_UTM and TYPE_MGRS.
	 */
	private UTM utm = new UTM();
	private ProjectionRDNL projectionRDNL = new ProjectionRDNL();
	private ProjectionNZTM2000 projectionNZTM2000 = new ProjectionNZTM2000();
	private ProjectionLambert93 projectionLambert93 = new ProjectionLambert93();
	private ProjectionLambert2008 projectionLambert2008 = new ProjectionLambert2008();
	private ProjectionOSNG projectionOSNG = new ProjectionOSNG();

	private Resources resources;

	/**
	 * Only the Resources are kept, and only getCoordinateVeryLongDescription reads them.
	 */
	public DisplayCoordinates(Context context) {
		this.resources = context.getResources();
	}

	public UTM getUTM() {
		return utm;
	}

	public int numberOfCoordinates() {
		return 10;
	}

	/**
	 * The three WGS types share the label "WGS", so the short label alone does not tell them
	 * apart; an unknown type yields an empty string.
	 */
	public String getCoordinateShortDescription(int coordinateType) {
		String str;
		switch (coordinateType) {
			// @formatter:off
			case TYPE_WGS_DECIMAL:	str = "WGS";	break;
			case TYPE_WGS_DM:		str = "WGS";	break;
			case TYPE_WGS_DMS:		str = "WGS";	break;
			case TYPE_UTM:			str = "UTM";	break;
			case TYPE_MGRS:			str = "MGRS";	break;
			case TYPE_RD:			str = "RD";		break;
			case TYPE_NZTM:			str = "NZTM";	break;
			case TYPE_LAMBERT_93:	str = "L93";	break;
			case TYPE_LAMBERT_2008:	str = "L08";	break;
			case TYPE_OSNG: 		str = "OSNG";	break;
			default:				str = "";		break;
			// @formatter:on
		}
		return str;
	}

	public String getCoordinateLongDescription(int coordinateType) {
		String str;
		switch (coordinateType) {
			// @formatter:off
			case TYPE_WGS_DECIMAL:	str = "WGS 84";		break;
			case TYPE_WGS_DM:		str = "WGS 84";		break;
			case TYPE_WGS_DMS:		str = "WGS 84";		break;
			case TYPE_UTM:			str = "UTM";		break;
			case TYPE_MGRS:			str = "MGRS";		break;
			case TYPE_RD:			str = "RD";			break;
			case TYPE_NZTM:			str = "NTZM 2000";	break;
			case TYPE_LAMBERT_93:	str = "Lambert 93";	break;
			case TYPE_LAMBERT_2008:	str = "Lambert 2008";	break;
			case TYPE_OSNG: 		str = "OSNG";	break;
			default:				str = "";			break;
			// @formatter:on
		}
		return str;
	}

	/**
	 * Unlike the two shorter descriptions, most cases here come from string resources, so the text
	 * follows the device language; UTM and MGRS stay fixed.
	 */
	public String getCoordinateVeryLongDescription(int coordinateType) {
		String str;
		switch (coordinateType) {
			// @formatter:off
			case TYPE_WGS_DECIMAL:	str = resources.getString(R.string.addCoordinate_wgsD);				break;
			case TYPE_WGS_DM:		str = resources.getString(R.string.addCoordinate_wgsDM);			break;
			case TYPE_WGS_DMS:		str = resources.getString(R.string.addCoordinate_wgsDMS);			break;
			case TYPE_UTM:			str = "UTM";		break;
			case TYPE_MGRS:			str = "MGRS";		break;
			case TYPE_RD:			str = resources.getString(R.string.addCoordinate_rdnl);			break;
			case TYPE_NZTM:			str = resources.getString(R.string.addCoordinate_nztm);	break;
			case TYPE_LAMBERT_93:	str = resources.getString(R.string.addCoordinate_lambert93);	break;
			case TYPE_LAMBERT_2008:	str = resources.getString(R.string.addCoordinate_lambert2008);	break;
			case TYPE_OSNG: 		str = resources.getString(R.string.addCoordinate_osng);	break;

			default:				str = "";			break;
			// @formatter:on
		}
		return str;
	}

	/**
	 * A point is valid for a type only if it is a valid WGS point and the converter for that type
	 * accepts it. WGS types accept any valid WGS point, and an unknown type is reported invalid
	 * because the flag starts false.
	 */
	public boolean isValid(int coordinateType, DBPoint wgsPoint) {
		boolean isValid = false;
		if (WGSPoint.isValid(wgsPoint)) {
			switch (coordinateType) {
				// @formatter:off
				case TYPE_WGS_DECIMAL:	isValid = true;								break;
				case TYPE_WGS_DM:		isValid = true;								break;
				case TYPE_WGS_DMS:		isValid = true;								break;
				case TYPE_UTM:			isValid = utm.isValidWGS(wgsPoint);			break;
				case TYPE_MGRS:			isValid = utm.isValidWGS(wgsPoint);			break;
				case TYPE_RD:			isValid = projectionRDNL.isValidWGS84(wgsPoint);				break;
				case TYPE_NZTM:			isValid = projectionNZTM2000.isValidWGS84(wgsPoint);			break;
				case TYPE_LAMBERT_93:	isValid = projectionLambert93.isValidWGS84(wgsPoint);			break;
				case TYPE_LAMBERT_2008:	isValid = projectionLambert2008.isValidWGS84(wgsPoint);			break;
				case TYPE_OSNG: 		isValid = projectionOSNG.isValidWGS84(wgsPoint); break;
				// @formatter:on
			}
		}
		return isValid;
	}

	/**
	 * An invalid WGS point and an unknown type both give an empty string rather than an exception.
	 */
	public String getCoordinateString(int coordinateType, DBPoint wgsPoint) {
		String str;
		if (!WGSPoint.isValid(wgsPoint)) {
			str = "";
		} else {
			switch (coordinateType) {

				case TYPE_WGS_DECIMAL: {
					str = MeasureFormatter.formatWGS(wgsPoint);
				}
				break;
				case TYPE_WGS_DM: {
					DMPoint dmPoint = new DMPoint(wgsPoint);
					str = dmPoint.toString();
				}
				break;

				case TYPE_WGS_DMS: {
					DMSPoint dmsPoint = new DMSPoint(wgsPoint);
					str = dmsPoint.toString();
				}
				break;
				case TYPE_UTM: {
					UTMPoint utmPoint = utm.wgs2utm(wgsPoint);
					str = utmPoint.toString();
				}
				break;
				case TYPE_MGRS: {
					// MGRS is derived from the UTM result, so it shares the UTM zone, and its
					// easting and northing are the remainders within the 100 km square.
					UTMPoint utmPoint = utm.wgs2utm(wgsPoint);
					MGRSPoint mgrsPoint = MGRS.utm2mgrs(utmPoint);
					str = mgrsPoint.toString();
				}
				break;
				case TYPE_RD: {
					DBPoint rdPoint = projectionRDNL.fromWGS84(wgsPoint);
					str = MeasureFormatter.formatXY(rdPoint, 0.);
				}
				break;

				case TYPE_NZTM: {
					DBPoint rdPoint = projectionNZTM2000.fromWGS84(wgsPoint);
					// NZTM uses the reversed formatter, so its two numbers appear in the opposite
					// order to RD and Lambert; parseNZTMPoint builds its title with formatYX to
					// match.
					str = MeasureFormatter.formatXYReversed(rdPoint, 0.);
				}
				break;

				case TYPE_LAMBERT_93: {
					DBPoint rdPoint = projectionLambert93.fromWGS84(wgsPoint);
					str = MeasureFormatter.formatXY(rdPoint, 0.);
				}
				break;
				case TYPE_LAMBERT_2008: {
					DBPoint rdPoint = projectionLambert2008.fromWGS84(wgsPoint);
					str = MeasureFormatter.formatXY(rdPoint, 0.);
				}
				break;

				case TYPE_OSNG:{
					DBPoint rdPoint = projectionOSNG.fromWGS84(wgsPoint);
					// OSNG text is built by OSNGPoint from the projected point instead of by
					// MeasureFormatter.
					OSNGPoint osngPoint = new OSNGPoint();
					osngPoint.setRD(rdPoint);
					str = osngPoint.toString();
				}
				break;

				default: {
					str = "";
				}
				break;
			}
		}
		return str;
	}

	// ------ < Utilities

	public String makeTitleForCoordinateType(int coordinateType, String formattedCoordinate) {
		// Example: TYPE_RD with "155000 463000" gives "RD 155000 463000".
		String coordDescr = getCoordinateShortDescription(coordinateType);
		return coordDescr + " " + formattedCoordinate;
	}

	// ------ < Parsing points

	public ArrayList<Waypoint> parseRDPoint(DBPoint point) {
		// The same planar numbers are tried against both the RD and NZTM projections, and each
		// projection that accepts them adds a waypoint. The list therefore holds zero, one or two
		// entries in that order, and a null point gives an empty list.
		ArrayList<Waypoint> waypoints = new ArrayList<>();
		if (point == null) {
			return waypoints;
		}
		Waypoint rdPoint = parseRDNLPoint(point);
		addWaypointToWaypoints(rdPoint, waypoints);
		Waypoint nztmPoint = parseNZTMPoint(point);
		addWaypointToWaypoints(nztmPoint, waypoints);

		TL.v(this, "RESULTS: " + waypoints);

		return waypoints;
	}

	private Waypoint parseRDNLPoint(DBPoint point) {
		TL.v(this, "PARSE RDnNL POINT" + point);
		String description = formatXY(point);
		String title = makeTitleForCoordinateType(TYPE_RD, description);
		return parseRDPointWithProjection(point, projectionRDNL, title);
	}

	private Waypoint parseNZTMPoint(DBPoint point) {
		String description = formatYX(point);
		String title = makeTitleForCoordinateType(TYPE_NZTM, description);
		return parseRDPointWithProjection(point, projectionNZTM2000, title);
	}

	/**
	 * Returns null when the projection rejects the point, and addWaypointToWaypoints then skips
	 * it; otherwise the point is converted to WGS 84 for the waypoint position and the prebuilt
	 * title is attached.
	 */
	private Waypoint parseRDPointWithProjection(DBPoint point, ProjectionBase projection, String title) {
		Waypoint waypoint;
		if (!projection.isValidRD(point)) {
			waypoint = null;
		} else {
			DBPoint wgsPoint = projection.toWGS84(point);
			waypoint = new Waypoint(wgsPoint);
			waypoint.setTitle(title);
		}
		return waypoint;
	}

	private void addWaypointToWaypoints(Waypoint waypoint, ArrayList<Waypoint> waypoints) {
		if (waypoint != null) {
			waypoints.add(waypoint);
		}
	}

	/**
	 * Rounds each value to the nearest whole unit using the US locale, so the digits do not depend
	 * on device settings; for example x 155000.4 and y 463000.6 give "155000 463001".
	 */
	String formatXY(DBPoint point) {
		return String.format(Locale.US, "%d %d", Math.round(point.x), Math.round(point.y));
	}

	/**
	 * Uses the same rounding as formatXY but prints y first, matching the order used for NZTM
	 * display.
	 */
	String formatYX(DBPoint point) {
		return String.format(Locale.US, "%d %d", Math.round(point.y), Math.round(point.x));
	}

}
