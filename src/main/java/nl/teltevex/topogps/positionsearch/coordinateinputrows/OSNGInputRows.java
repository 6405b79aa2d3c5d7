/*
 * Declares an empty class that extends nothing and holds no fields or methods.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

public class OSNGInputRows {
}
