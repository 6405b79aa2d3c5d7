/*
 * Callback fired when the route plan text box label is tapped.
 */
package nl.teltevex.topogps.routeplanner;

public interface RoutePlanTextBoxListener
{
    void didPressRoutePlanTextBox();
}
