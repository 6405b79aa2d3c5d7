/*
 * Tells whether easting or northing comes first.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

public enum CoordinateOrder {
    EASTING_NORTHING,
    NORTHING_EASTING
}
