/*
 * Wraps an input stream, counts the bytes read and reports progress as a fraction from 0 to 1.
 * Reports start only once a positive total length is set. Then a ProgressListener is called about
 * numberOfProgressUpdates times.
 */
package nl.teltevex.topogps.dataimpexp.tools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FilterInputStream;
import java.io.IOException;

import nl.teltevex.topogps.tools.ProgressListener;

public class ProgressInputStream extends FilterInputStream {

	private static final int DEFAULT_NUMBER_OF_PROGRESS_UPDATES   	= 10;

	private int 			numberOfProgressUpdates   	= DEFAULT_NUMBER_OF_PROGRESS_UPDATES;
	private long progressUpdateCount;
	private long progressUpdateBaseCount;
	private long byteCount = 0L;
	/**
	 * -1 means unknown; while it isn't positive, getProgress returns 0 and no callbacks happen.
	 */
	private long totalNumberOfBytes = -1L;
	@Nullable
	private ProgressListener listener = null;

	public ProgressInputStream(FilterInputStream in) {
		super(in);
	}

	public void setListener(final @Nullable ProgressListener listener) {
		this.listener = listener;
	}

	public void setLength(long totalNumberOfBytes) {
		this.totalNumberOfBytes = totalNumberOfBytes;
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
	 * E.g. 1000 bytes with 10 updates gives a step of 100; the next threshold restarts at the
	 * first step.
	 */
	private void updateProgressCount() {
		if (totalNumberOfBytes > 0) {
			progressUpdateBaseCount = totalNumberOfBytes / numberOfProgressUpdates;
			progressUpdateCount = progressUpdateBaseCount;
		}
	}

	public long getByteCount() {
		return byteCount;
	}

	/**
	 * The fraction is capped at 1: 300 of 1000 gives 0.3, while 1200 of 1000 gives 1.
	 */
	public double getProgress() {
		if (totalNumberOfBytes <= 0) { return 0d; }
		if (byteCount <= 0) { return 0d; }
		double progress = (double) byteCount / totalNumberOfBytes;
		if (progress < 1d) {
			return progress;
		}
		return 1d;
	}

	/**
	 * Calls the listener once when byteCount passes the threshold, which then moves up by a single
	 * step.
	 */
	private void updateCount(int readLength) {
		byteCount += readLength;
		if (totalNumberOfBytes > 0) {
			if (byteCount > progressUpdateCount) {
				progressUpdateCount +=  progressUpdateBaseCount;
				if (listener != null) {
					listener.didUpdateProgress(getProgress());
				}
			}
		}
	}

	@Override public int read() throws IOException {
		final int x = super.read();
		if (x != -1) {
			updateCount(1);
		}
		return x;
	}

	/**
	 * FilterInputStream.read(byte[]) calls this three-argument read, so reads into a whole array
	 * are counted here too, and only once.
	 */
	@Override public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
		final int readLength = super.read(buffer, offset, length);
		if (readLength != -1) {
			updateCount(readLength);
		}
		return readLength;
	}


}
