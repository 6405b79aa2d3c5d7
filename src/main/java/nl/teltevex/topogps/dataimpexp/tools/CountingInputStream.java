/*
 * Counts the bytes read through a buffered stream and reports progress to a listener, scaled from
 * 0 to maxProgress. Reports start only once a positive file size is set. The stream then calls
 * back about numberOfProgressUpdates times over the file.
 */
package nl.teltevex.topogps.dataimpexp.tools;

import android.support.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.IOException;

import nl.teltevex.topogps.dataimpexp.CountingInputStreamListener;

public class CountingInputStream extends BufferedInputStream {

	/**
	 * Default scale for getProgress, so 10000 means the whole file.
	 */
	private static final int MAX_PROGRESS = 10000;
	private static final int N_PROGRESS_UPDATES = 10;

	private long count;
	private int 	   		maxProgress   	 = MAX_PROGRESS;
	/**
	 * -1 means unknown; while it isn't positive, no callbacks happen and getProgress returns 0.
	 */
	private long fileSize = -1;
	private CountingInputStreamListener listener;
	private int 			numberOfProgressUpdates   	= N_PROGRESS_UPDATES;

	private long progressUpdateCount;
	private long progressUpdateBaseCount;

	public CountingInputStream(BufferedInputStream inputStream) {
		super(inputStream);
		count = 0L;
	}

	public void setListener(CountingInputStreamListener listener) {
		this.listener = listener;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
		updateProgressCount();
	}
	public void setNumberOfProgressUpdates(int numberOfProgressUpdates) {
		if (numberOfProgressUpdates < 0) {
			return;
		}
		this.numberOfProgressUpdates = numberOfProgressUpdates;
		updateProgressCount();
	}
	/**
	 * Sets the step between callbacks, e.g. 1000 bytes / 10 updates = 100. It also resets the next
	 * threshold to the first step, even partway through reading.
	 */
	private void updateProgressCount() {
		if (fileSize > 0) {
			progressUpdateBaseCount = fileSize / numberOfProgressUpdates;
			progressUpdateCount = progressUpdateBaseCount;
		}
	}
	public long getCount() {
		return count;
	}
	/**
	 * For example, 250 of 1000 bytes read with maxProgress 10000 gives 2500.
	 */
	public int getProgress() {
		if (fileSize <= 0) { return 0; }
		double progress = (double) count * (double) maxProgress / (double) fileSize;
		return (int) Math.round(progress);
	}
	public void setMaxProgress(final int maxProgress) { this.maxProgress = maxProgress; }

	/**
	 * The listener is called when the count passes the threshold. The threshold moves up only one
	 * step per read, so a read that crosses several steps gives one callback.
	 */
	private void updateCount(int readLength) {
		count += readLength;
		if (fileSize > 0) {
			if (count > progressUpdateCount) {
				progressUpdateCount +=  progressUpdateBaseCount;
				if (listener != null) {
					listener.updateInputStreamProgress(getProgress());
				}
			}
		}
	}

	/**
	 * End of stream (-1) is not counted.
	 */
	@Override public int read() throws IOException {
		final int x = super.read();
		if (x != -1) {
			updateCount(1);
		}
		return x;
	}

	@Override public int read(@NonNull byte[] buffer) throws IOException {
		// Bypass the counting read(byte[], int, int) override so bytes are counted once
		final int readLength = super.read(buffer, 0, buffer.length);
		if (readLength != -1) {
			updateCount(readLength);
		}
		return readLength;
	}

	@Override public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
		final int readLength = super.read(buffer, offset, length);
		if (readLength != -1) {
			updateCount(readLength);
		}
		return readLength;
	}


}
