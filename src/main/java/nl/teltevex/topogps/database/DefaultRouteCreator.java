/*
 * Seeds the route database with sample routes read from GPX files in the app assets. The
 * constructor opens a RouteCache set to save tracks and waypoints, and builds the list of asset
 * paths. create() then feeds each path to a GPXImporter, which calls back into importRoute for
 * every parsed route, and that callback writes the route to the cache. The cache is closed at the
 * end of create() and is not reopened here.
 */
package nl.teltevex.topogps.database;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.util.ArrayList;

import nl.teltevex.topogps.dataimpexp.GPXImporter;
import nl.teltevex.topogps.dataimpexp.GPXImporterListener;
import nl.teltevex.topogps.route.Route;

public class DefaultRouteCreator implements  GPXImporterListener {

    private RouteCache routeCache;
    private AssetManager manager;
    private ArrayList<String> gpxPaths;

    public DefaultRouteCreator(Context context, AssetManager manager) {
        this.routeCache = new RouteCache(context);
        this.routeCache.setSaveTracks(true);
        this.routeCache.setSaveWaypoints(true);
        this.manager = manager;
        this.makeGPXPaths();
    }

    private void makeGPXPaths() {
        this.gpxPaths = new ArrayList<>();
        // The switch is on the constant 2, so only the case 2 list of three paths is built; the
        // other cases hold asset paths for other sets of sample files.
        switch (2) {
            case 14:
                gpxPaths.add("gpx/de/Hohes_Brett.gpx");
                gpxPaths.add("gpx/de/Marienbaum.gpx");
                gpxPaths.add("gpx/de/Dauner_Maare.gpx");
                break;
            case 0:
                gpxPaths.add("gpx/nl/Amsterdam.gpx");
                gpxPaths.add("gpx/nl/Hogebultenbos.gpx");
                gpxPaths.add("gpx/nl/Kennermerduinen.gpx");
                gpxPaths.add("gpx/nl/RondjeEmmen.gpx");
                break;
            case 12:
                gpxPaths.add("gpx/gb/lake.gpx");
                gpxPaths.add("gpx/gb/midhurst.gpx");
                gpxPaths.add("gpx/gb/gower.gpx");
                break;
            case 2:
                gpxPaths.add("gpx/wl/YosemiteValley.gpx");
                gpxPaths.add("gpx/wl/AroundEmmen.gpx");
                gpxPaths.add("gpx/wl/BerlinHike.gpx");
                break;
            case 6:
                gpxPaths.add("gpx/fr/fr1.gpx");
                gpxPaths.add("gpx/fr/fr2.gpx");
                gpxPaths.add("gpx/fr/fr3.gpx");
                break;
            case 10:
                gpxPaths.add("gpx/fi/j.gpx");
                gpxPaths.add("gpx/fi/a.gpx");
                gpxPaths.add("gpx/fi/h.gpx");
                break;
            case 13:
                gpxPaths.add("gpx/se/Hugn-Bysjn.gpx");
                gpxPaths.add("gpx/se/Kullaberg_tour.gpx");
                gpxPaths.add("gpx/se/Storskogen.gpx");
                break;
            case 11:
                gpxPaths.add("gpx/no/i.gpx");
                gpxPaths.add("gpx/no/p.gpx");
                gpxPaths.add("gpx/no/o.gpx");
                break;
            case 8:
                gpxPaths.add("gpx/dk/dk3.gpx");
                gpxPaths.add("gpx/dk/dk7.gpx");
                break;
            case 7:
                gpxPaths.add("gpx/be/Muziekbos.gpx");
                gpxPaths.add("gpx/be/Rivierenroute.gpx");
                gpxPaths.add("gpx/be/Sechery.gpx");
                break;
            case 5:
                gpxPaths.add("gpx/nz/St James Cycle Trail.gpx");
                gpxPaths.add("gpx/nz/Tongario Alpine Crossing.gpx");
                gpxPaths.add("gpx/nz/Milford Track.gpx");
                gpxPaths.add("gpx/nz/Matauwai.gpx");

        }
    }

    /**
     * Returns true if at least one file imported: with three paths where only the second succeeds,
     * success goes false, true, true. An exception stops the loop, but the cache is still closed
     * because close() sits after the catch.
     */
    public boolean create() {
        boolean success = false;
        try {
            for(String gpxPath: gpxPaths) {
                success |= this.importRouteWithFilename(gpxPath);
            }
        } catch(Exception e) {
        }
        this.routeCache.close();
        return success;
    }

    /**
     * Opens the named asset, wraps it in a buffered stream and runs the importer with this object
     * as listener; any exception, such as a path not present in the assets, yields false instead
     * of propagating.
     */
    private boolean importRouteWithFilename(String filename) {
        boolean success = false;
        try {
            BufferedInputStream fis = new BufferedInputStream(this.manager.open(filename));
            GPXImporter gpx = new GPXImporter(this);
            success = gpx.importWithInputStream(fis);
        } catch(Exception e) {}
        return success;
    }

    /**
     * Does nothing, so this callback adds nothing to the cache.
     */
    @Override
    public void importAllWaypointsOfRoute(Route route) {

    }

    @Override
    public void importRoute(Route route) {
        // Null routes from the importer are skipped; every other route is saved to the cache as
        // soon as it is reported.
        if(route != null) {
            this.routeCache.saveItem(route);
        }
    }

    @Override
    public void updateGPXParserProgress(int progress) {

    }

    /**
     * Parse failures are ignored here and reach create() only through the boolean that
     * importWithInputStream returns.
     */
    @Override
    public void didFailParsing(int line, int level, String reason) {

    }
}
