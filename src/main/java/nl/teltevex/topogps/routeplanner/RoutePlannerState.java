/*
 * Holds the planner's optional route and a selected curve point index that starts at -1.
 */
package nl.teltevex.topogps.routeplanner;

import android.support.annotation.Nullable;

import nl.teltevex.topogps.route.Route;

public class RoutePlannerState {
    @Nullable
    public Route route = null;
    int selectedCurvePointIndex = -1;
}
