/*
 * Offers a static v method that takes an object and text and does nothing.
 */
package nl.teltevex.topogps.misc;

public class TL {
    public static void v(Object obj, String text) {
    }
}
