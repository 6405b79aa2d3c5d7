package nl.teltevex.topogps.routeplanner;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * Plans one leg of a route between two WGS84 points in the background and hands the result to its
 * RouteRequestListener. Fail codes: 1 no internet, 2 no route found.
 */
public abstract class RouteRequestService extends AsyncTask<Void, Void, ArrayList<DBPoint>> {

    public static final int FAIL_NO_INTERNET = 1;
    public static final int FAIL_NO_ROUTE_FOUND = 2;

    protected DBPoint startPoint;
    protected DBPoint endPoint;
    protected int requestType;
    protected int requestId;
    private int failCode = FAIL_NO_ROUTE_FOUND;
    private RouteRequestListener listener;

    public RouteRequestService() {
    }

    public RouteRequestService(DBPoint startPoint, DBPoint endPoint, int requestType, int requestId) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.requestType = requestType;
        this.requestId = requestId;
    }

    public void setRouteRequestListener(RouteRequestListener listener) {
        this.listener = listener;
    }

    public abstract String getCopyright();

    public ArrayList<Bundle> getRoutePlanInfoBundle() {
        ArrayList<Bundle> bundles = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("infokey", R.string.mapCopyright_planner);
        bundle.putString("infovalue", getCopyright());
        bundles.add(bundle);
        return bundles;
    }

    /**
     * @return the points of the leg from startPoint to endPoint, or null when there is no route
     * @throws IOException when the routing server can't be reached
     */
    protected abstract ArrayList<DBPoint> requestRoute() throws IOException;

    @Override
    protected ArrayList<DBPoint> doInBackground(Void... params) {
        try {
            return requestRoute();
        } catch (IOException e) {
            failCode = FAIL_NO_INTERNET;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<DBPoint> points) {
        if (listener == null) {
            return;
        }
        if (points == null || points.size() < 2) {
            listener.didFailPlanningRoute(failCode, requestId);
        } else {
            listener.didPlanRoute(points, requestId);
        }
    }
}
