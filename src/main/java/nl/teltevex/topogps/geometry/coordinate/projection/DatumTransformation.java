/*
 * Converts latitude/longitude points between a local datum and WGS84 in both directions.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

public interface DatumTransformation {
    DBPoint toWGS84Datum(DBPoint datumPoint);
    DBPoint fromWGS84Datum(DBPoint wgs84Point);
}
