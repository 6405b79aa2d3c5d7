/*
 * Lists the datums for which DatumTransformationSelector can build a transformation.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

public enum DatumTransformationType {
    WGS84,
    OSGB36,
    LUXEMBOURG_1930,
    RT90;

}
