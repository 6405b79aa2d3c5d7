/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package nl.teltevex.topogps.geometry.coordinate.geodesic;

public class Geodesic {
}
