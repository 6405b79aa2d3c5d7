/*
 * Turns a route handed in by the importer base into a progress update and passes it to a
 * ScreenshotFileImporterListener. importRoute drops null, empty and track-less routes. For the
 * rest it wraps a new Route, built from the given one, in FileImporterProgressData and publishes
 * it. onProgressUpdate then hands each non-null route to the listener; waypoint-only imports are
 * ignored.
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.Context;

import java.net.URL;

import nl.teltevex.topogps.route.Route;

public class ScreenshotFileImporterTask extends BaseFileImporterTask<URL> {

    public ScreenshotFileImporterTask(Context context, ScreenshotFileImporterListener listener) {
        super(context, listener);
        fileImporterListener = listener;
    }

    /**
     * Kept as the narrower listener type so didImportRoute can be called; it is the same object
     * that was passed to super.
     */
    private ScreenshotFileImporterListener fileImporterListener;

    @Override
    public void importRoute(Route route) {

        if (route == null || route.isEmpty()) return;

        try {

            // A route holding only waypoints stops here, so nothing is published for it.
            if (!route.containsTracks()) return; //No tracks in this route

            FileImporterProgressData fipd = new FileImporterProgressData(progress());
            fipd.setTitle(route.getTitle());
            fipd.setRoute(new Route(route));
            publishProgress(fipd);

        } catch (Exception e) {

        }
    }

    @Override
    public void importAllWaypointsOfRoute(Route route) {

    }

    @Override
    public void onProgressUpdate(FileImporterProgressData... fpd) {
        for (FileImporterProgressData fp : fpd) {
            Route route = fp.getRoute();
            if (route != null) {
                fileImporterListener.didImportRoute(route);
            }
        }
    }
}
