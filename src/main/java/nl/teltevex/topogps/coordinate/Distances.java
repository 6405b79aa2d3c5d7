/*
 * Computes distances between points. RD or generic XY points are first converted to WGS 84 through
 * the Coordinate given to the constructor and then measured on a sphere, while pureRDDistance
 * measures a straight line in the planar units.
 */
package nl.teltevex.topogps.coordinate;

public class Distances {
	Coordinate co;

	public Distances(Coordinate coordinate) {
		this.co = coordinate;
	}

	public double wgsDistance(DBPoint wgs1, DBPoint wgs2) {

		// Great-circle distance in km on a sphere with radius 6378 km (spherical law of cosines)

		double dst = 0.;
		// Latitude is read from x and longitude from y, both in degrees.
		double lat1 = wgs1.x;
		double lon1 = wgs1.y;
		double lat2 = wgs2.x;
		double lon2 = wgs2.y;
		// Identical points return 0 without calling acos, because rounding can push its argument
		// just above 1 and give NaN.
		if (! (lat1 == lat2 && lon1 == lon2)) {
			lat1 = deg2rad(lat1);
			lon1 = deg2rad(lon1);
			lat2 = deg2rad(lat2);
			lon2 = deg2rad(lon2);
			dst = 6378. * Math.acos((Math.cos(lon1 - lon2) * Math.cos(lat1) * Math.cos(lat2)
								   + Math.sin(lat1) * Math.sin(lat2)));
			dst = Math.abs(dst);
		}
		return dst;
	}

	public double rdDistance(DBPoint rd1, DBPoint rd2) {
		return wgsDistance(co.rd2wgs(rd1), co.rd2wgs(rd2));
	}

	public double xyDistance(DBPoint xy1, DBPoint xy2) {
		return wgsDistance(co.xy2wgs(xy1), co.xy2wgs(xy2));
	}

	public double twoPointDistance(DBPoint wgs1, DBPoint wgs2) {
		return wgsDistance(wgs1, wgs2);
	}

	/**
	 * Pure distance in RD coordinates
	 */
	public double pureRDDistance(DBPoint rd1, DBPoint rd2) {
		// Euclidean distance in the grid's own units with no conversion; for example, points 3 and
		// 4 apart on the two axes give 5.
		return Math.sqrt(Math.pow((rd1.x - rd2.x), 2) + Math.pow((rd1.y - rd2.y), 2));
	}

	public double deg2rad(double deg) {
		double rad = deg * Math.PI / 180.;
		return rad;
	}

}
