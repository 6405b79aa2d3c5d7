/*
 * Callbacks reporting either a planned route as DBPoint points or a failure code, each tagged with
 * the request id.
 */
package nl.teltevex.topogps.routeplanner;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;

public interface RouteRequestListener
{
    public void didPlanRoute(ArrayList<DBPoint> points, int requestId);
    public void didFailPlanningRoute(int failCode, int requestId);
}
