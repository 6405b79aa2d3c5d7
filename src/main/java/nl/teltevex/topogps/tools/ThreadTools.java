/*
 * Tells whether the calling thread is the thread of Android's main Looper.
 */
package nl.teltevex.topogps.tools;

import android.os.Looper;

public class ThreadTools {
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
