/*
 * Reads GPX files from the app's assets and collects the routes found in them.
 * importRouteWithFilename starts a fresh route list, opens the asset and hands the stream to a
 * GPXImporter with this object as its listener, so routes reported through importRoute land in
 * that list while the other callbacks do nothing. It must be called before getRoutes or
 * getFirstRoute, because the list is created there.
 */
package nl.teltevex.topogps.screenshotmaker;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.util.ArrayList;

import nl.teltevex.topogps.dataimpexp.GPXImporter;
import nl.teltevex.topogps.dataimpexp.GPXImporterListener;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.StreamTools;

public class AssetGPXRouteReader implements GPXImporterListener {
	
	private AssetManager		manager;
	
	private ArrayList<Route>	routes;

	public AssetGPXRouteReader(AssetManager mgr) {
		this.manager = mgr;
	}
	
	public boolean importRouteWithFilename(String filename) {
		boolean importResult = false;
		BufferedInputStream inputStream = null;
		try {
			this.routes = new ArrayList<Route>();
			inputStream = new BufferedInputStream(manager.open(filename));
			GPXImporter gpxImporter = new GPXImporter(this);
			importResult = gpxImporter.importWithInputStream(inputStream);
		}
		catch (Exception e) {}
		finally {
			StreamTools.closeSafe(inputStream);
		}
		// Stays false when opening or parsing throws, because the exception is caught and the
		// result keeps its initial value.
		return importResult;
	}
	
	public ArrayList<Route> getRoutes() {
		return routes;
	}
	
	public Route getFirstRoute() {
		return ((routes.size() == 0) ? null : routes.get(0));		
	}

	@Override
	public void importRoute(Route route) {
		// Null routes from the importer are skipped, so the list holds only real routes.
		if (route != null) {
			routes.add(route);
		}
	}


	@Override
	public void importAllWaypointsOfRoute(Route route) {

	}

	@Override
	public void didFailParsing(int lineNumber, int colNumber, String message) {
	}


	@Override
	public void updateGPXParserProgress(int progressPercentage) {
	}
	
}
