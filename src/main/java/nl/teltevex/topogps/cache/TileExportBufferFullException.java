package nl.teltevex.topogps.cache;

/**
 * Thrown when the tile export buffer of a cache table holds more tiles than it may.
 */
public class TileExportBufferFullException extends Exception {

    public TileExportBufferFullException() {
        super("Tile export buffer is full");
    }

}
