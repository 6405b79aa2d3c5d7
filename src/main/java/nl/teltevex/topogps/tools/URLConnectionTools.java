/*
 * Closes a URL connection where that is possible: only an HttpURLConnection is disconnected, while
 * null and other connection types are ignored.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.Nullable;

import java.net.HttpURLConnection;
import java.net.URLConnection;

public class URLConnectionTools {
    public static void disconnect(@Nullable URLConnection urlConnection) {
        if (urlConnection == null) return;
        if (urlConnection instanceof HttpURLConnection) {
            ((HttpURLConnection) urlConnection).disconnect();
        }
    }
}
