/*
 * AsyncTask taking no parameters or results that keeps the RouteRequestService and
 * RouteRequestListener passed to its constructor; its background step returns null.
 */
package nl.teltevex.topogps.routeplanner;

import android.os.AsyncTask;

public class RouteRequest extends AsyncTask <Void, Void, Void>
{
    private RouteRequestListener listener;
    private RouteRequestService service;


    public RouteRequest(RouteRequestService service, RouteRequestListener listener)
    {
        this.listener = listener;
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
    }
}
