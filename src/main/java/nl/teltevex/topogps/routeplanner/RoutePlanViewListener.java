/*
 * Callbacks the route plan bar fires after it opens and after it closes.
 */
package nl.teltevex.topogps.routeplanner;

public interface RoutePlanViewListener
{
    void didOpenRoutePlanView();
    void didCloseRoutePlanView();
}
