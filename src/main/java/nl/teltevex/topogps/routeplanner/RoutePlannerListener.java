/*
 * Single callback reporting that route planning failed, with an integer code.
 */
package nl.teltevex.topogps.routeplanner;

public interface RoutePlannerListener
{
    public void didFailPlanningRoute(int code);
}
