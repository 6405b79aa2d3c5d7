/*
 * Runs an AsyncTask on the calling thread: onPreExecute, then doInBackground, whose result goes to
 * onPostExecute.
 */
package nl.teltevex.topogps.tools;

import android.os.AsyncTask;

public abstract class TestableAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public void testSynchronously(final Params... params) {
        onPreExecute();
        onPostExecute(doInBackground(params));
    }
}
