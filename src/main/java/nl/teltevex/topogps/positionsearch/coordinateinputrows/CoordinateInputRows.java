/*
 * Declares an interface with no methods; the coordinate row base class does not implement it.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

public interface CoordinateInputRows {
}
