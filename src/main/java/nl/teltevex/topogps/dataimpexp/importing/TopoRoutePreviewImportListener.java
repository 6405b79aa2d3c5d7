/*
 * Callbacks for a route preview import: a progress fraction, and the routes read once the import
 * finishes.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.functional.FList;

public interface TopoRoutePreviewImportListener {
	public void didUpdateProgress(double progress);
	public void didReadRoutes(@NonNull FList<Route> routes);
}
