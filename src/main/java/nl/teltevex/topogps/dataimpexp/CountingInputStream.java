/*
 * A buffered stream that counts the bytes read. Once a positive file size is set, it notifies a
 * listener each time the count passes another fileSize/numberOfProgressUpdates bytes, reporting
 * progress scaled to maxProgress. Without a positive size, no notifications are sent and
 * getProgress returns 0, so setFileSize belongs before reading.
 */
package nl.teltevex.topogps.dataimpexp;

import java.io.BufferedInputStream;
import java.io.IOException;

public class CountingInputStream extends BufferedInputStream {
    private static final int N_PROGRESS_UPDATES = 10;
    private static final int MAX_PROGRESS = 10000;

    private long count = 0;
    private CountingInputStreamListener listener;
    private int maxProgress = MAX_PROGRESS;
    private long fileSize = -1;
    private int numberOfProgressUpdates = N_PROGRESS_UPDATES;
    private long progressUpdateCount;
    private long progressUpdateBaseCount;

    public CountingInputStream(BufferedInputStream in) {
        super(in);
    }

    public void setListener(CountingInputStreamListener listener) {
        this.listener = listener;
    }

    public void setFileSize(long size) {
        fileSize = size;
        updateProgressCount();
    }

    public void setNumberOfProgressUpdates(int updates) {
        // Negative counts are ignored and leave the current step unchanged.
        if (updates < 0) {
            return;
        }
        numberOfProgressUpdates = updates;
        updateProgressCount();
    }

    private void updateProgressCount() {
        // default: 10 updates over total filesize:
        if (fileSize > 0) {
            // Example: a size of 1000 with 10 updates gives a step of 100, so notifications fire
            // when the count first exceeds 100, 200 and so on.
            progressUpdateBaseCount = fileSize / numberOfProgressUpdates;
            progressUpdateCount = progressUpdateBaseCount;
        }
    }

    public long getCount() {
        return count;
    }

    public int getProgress() {
        // E.g. 250 of 1000 bytes with maxProgress 10000 gives 2500.
        return (fileSize <= 0) ? 0 : (int) Math.round((double) count * maxProgress / fileSize);
    }

    public void setMaxProgress(int max) {
        maxProgress = max;
    }

    private void updateCount(int n) {
        count += n;
        // The threshold moves one step per call. A large read that crosses several steps sends one
        // notification, and later reads catch up.
        if (fileSize > 0  &&  count > progressUpdateCount) {
            progressUpdateCount += progressUpdateBaseCount;
            if (listener != null) {
                listener.updateInputStreamProgress(getProgress());
            }
        }
    }

    /**
     * Read a byte from stream and update the count.
     */
    @Override
    public int read() throws IOException {
        int result = super.read();
        if (result != -1) {
            updateCount(1);
        }
        return result;
    }

    /**
     * Read multiple bytes from stream and update the count.
     */
    @Override
    public int read(byte[] b) throws IOException {
        // Calls the superclass's three-argument read directly, so the bytes are counted once here
        // and not again through the overridden read(byte[], int, int).
        int n = super.read(b, 0, b.length);
        if (n != -1) {
            updateCount(n);
        }
        return n;
    }

    @Override
    public int read(byte[] b, int offset, int len) throws IOException {
        int n = super.read(b, offset, len);
        if (n != -1) {
            updateCount(n);
        }
        return n;
    }
}
