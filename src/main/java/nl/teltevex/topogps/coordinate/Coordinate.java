/*
 * Converts points and rectangles between WGS84, rd and xy coordinates for one map, and offers
 * static distance helpers. WGS84 and rd are converted by the map's projection, and rd and xy by
 * the map itself. Chained methods such as wgs2xy go through rd. setMap must be called before any
 * conversion, because map and projection stay null until then.
 */
package nl.teltevex.topogps.coordinate;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.projection.ProjectionBase;

public class Coordinate {

	private UTM utm;

    private ProjectionBase  projection;
    private BaseMap         map;

	public Coordinate() {
        utm = new UTM();
	}

	/** Get methods */
	public UTM getUTM() { return utm; }

	/**
	 * The projection is read once here, so it does not follow later changes to map.projection.
	 */
	public void    setMap(BaseMap _map) {
         this.map        = _map;
         this.projection = map.projection;
    }

    public double getPixelInMeters(){
        return map.pixelInMeters;
    }

    public DBPoint rd2xy(DBPoint rd){
        return map.rd2xy(rd);
    }

    public DBPoint xy2rd(DBPoint xy){
        return map.xy2rd(xy);
    }

    public DBPoint wgs2rd(DBPoint wgs){
        return projection.fromWGS84(wgs);
    }

    public DBPoint rd2wgs(DBPoint rd){
        return projection.toWGS84(rd);
    }

    public DBPoint wgs2xy(DBPoint wgs){
        return rd2xy(wgs2rd(wgs));
    }

    public DBPoint xy2wgs(DBPoint xy){
        return rd2wgs(xy2rd(xy));
    }

    /**
     * Only the top-left and bottom-right corners are converted, and the result is the rectangle
     * they span.
     */
    public WGSRect xyRect2wgsRect(DBRect xyRect){
        WGSRect wgsRect = new WGSRect();
        wgsRect.setOrigin(xy2wgs(xyRect.getOrigin()));
        DBPoint wgsBR   = xy2wgs(new DBPoint(xyRect.right, xyRect.bottom));
        wgsRect.right   = wgsBR.x;
        wgsRect.bottom  = wgsBR.y;
        return wgsRect;
    }

    /**
     * Same two-corner conversion in the opposite direction, returning a DBRect.
     */
    public DBRect wgsRect2xyRect(DBRect wgsRect){
        DBRect xyRect   = new DBRect();
        xyRect.setOrigin(wgs2xy(wgsRect.getOrigin()));
        DBPoint xyBR    = wgs2xy(new DBPoint(wgsRect.right, wgsRect.bottom));
        xyRect.bottom   = xyBR.y;
        xyRect.right    = xyBR.x;
        return xyRect;
    }

    /**
     * Same two-corner scheme, from rd straight to xy.
     */
    public DBRect rdRect2xyRect(DBRect rdRect){
        DBRect xyRect   = new DBRect();
        xyRect.setOrigin(rd2xy(rdRect.getOrigin()));
        DBPoint xyBR    = rd2xy(new DBPoint(rdRect.right, rdRect.bottom));
        xyRect.bottom   = xyBR.y;
        xyRect.right    = xyBR.x;
        return xyRect;
    }

    /**
     * Skips the square root, which is enough for comparing distances. Example: (0,0) to (3,4)
     * gives 25, while euclideanDistance gives 5.
     */
    public static double euclideanDistanceSquared(DBPoint from, DBPoint to){
        double dx           = from.x - to.x;
        double dy           = from.y - to.y;
        return  dx * dx + dy * dy;
    }

    public static double euclideanDistance(DBPoint from, DBPoint to){
        double dx           = from.x - to.x;
        double dy           = from.y - to.y;
        return  Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Uses x as latitude and y as longitude, and the spherical law of cosines with a 6378 km
     * radius, so the result is in kilometres. Example: two points on the equator one degree apart
     * give acos(cos 1°) = 0.01745 rad, times 6378, about 111.3 km.
     */
    public static float wgsDistance(DBPoint from, DBPoint to){
        double lat1 = from.x;
        double lng1 = from.y;

        double lat2 = to.x;
        double lng2 = to.y;

        float result;

        // Identical points return 0 exactly, with no trigonometry.
        if ((lat1 == lat2 && lng1 == lng2)) {
            result = 0;
        }
        else {
            double equatorialEarthRadius = 6378.0;
            double lat1Rad = Math.toRadians(lat1);
            double lng1Rad = Math.toRadians(lng1);
            double lat2Rad = Math.toRadians(lat2);
            double lng2Rad = Math.toRadians(lng2);
            double cosLng1minusLng2 = Math.cos(lng1Rad - lng2Rad);
            double cosLat1 = Math.cos(lat1Rad);
            double cosLat2 = Math.cos(lat2Rad);
            double sinLat1 = Math.sin(lat1Rad);
            double sinLat2 = Math.sin(lat2Rad);

            double r = (equatorialEarthRadius * Math.acos(cosLng1minusLng2 * cosLat1 * cosLat2 + sinLat1 * sinLat2));

            // Rounding can push the acos argument just past 1, which gives NaN. That case is
            // reported as 0 distance.
            if (Double.isNaN(r)) {
                r = 0;
            }
            result = (float) Math.abs(r);
        }
        return result;
    }
}
