/*
 * Names the reference ellipsoids whose parameters Ellipsoid's constructor supplies.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

public enum EllipsoidType {
    WGS84,
    WGS84_SPHERE,
    AIRY_1830,
    INTERNATIONAL_1924,
    GRS80,
    BESSEL_1841
}
