/*
 * Declares an empty utility class with no fields or methods.
 */
package nl.teltevex.topogps.tools;

public class CanvasTools {
}
