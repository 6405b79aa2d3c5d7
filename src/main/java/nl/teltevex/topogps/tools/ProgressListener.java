package nl.teltevex.topogps.tools;

/**
 * Progress of a task, from 0 to 1.
 */
public interface ProgressListener {
    void didUpdateProgress(double progress);
}
