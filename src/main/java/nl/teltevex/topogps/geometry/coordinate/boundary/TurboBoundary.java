/*
 * Declares an empty public class with no fields or methods.
 */
package nl.teltevex.topogps.geometry.coordinate.boundary;

public class TurboBoundary {}
