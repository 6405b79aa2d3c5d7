/*
 * Receives progress values from CountingInputStream, scaled to its maxProgress.
 */
package nl.teltevex.topogps.dataimpexp;

public interface CountingInputStreamListener {
    void updateInputStreamProgress(int progress);
}
