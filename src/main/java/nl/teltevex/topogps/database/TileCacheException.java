/*
 * Checked exception that carries only a message.
 */
package nl.teltevex.topogps.database;

public class TileCacheException extends Exception {

    public TileCacheException(String what) {
        super(what);
    }

}
