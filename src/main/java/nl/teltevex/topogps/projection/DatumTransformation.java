package nl.teltevex.topogps.projection;

import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * Interface for transformations of geographic coordinates (latitude in x, longitude in y)
 * between a local datum and the WGS84 datum.
 * <P>
 * See {@link HelmertDatumTransformation} for an implementation based on a Helmert transformation.
 */
public interface DatumTransformation {

    /**
     * Transforms a point in the local datum to the WGS84 datum.
     *
     * @param projectionLatLonPoint Point in the local datum, latitude in x and longitude in y
     * @return  Point in WGS84 coordinates (latitude/longitude)
     */
    DBPoint toWGS84Datum(DBPoint projectionLatLonPoint);

    /**
     * Transforms a point in the WGS84 datum to the local datum.
     *
     * @param wgsLatLonPoint point in WGS84 (latitude/longitude)
     * @return  point in the local datum (latitude/longitude)
     */
    DBPoint fromWGS84Datum(DBPoint wgsLatLonPoint);
}
