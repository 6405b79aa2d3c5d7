/*
 * For each URL, downloads the content into one reused temp file and parses it through
 * BaseFileImportTask. This object is registered as parser listener, so each parsed route is
 * appended to the shared routes list. doInBackground returns that list, and onPostExecute passes
 * it to the listener if one is set. A failed download or an unreadable file only skips that URL.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import nl.teltevex.topogps.dataimpexp.dataformats.ParserListener;
import nl.teltevex.topogps.dataimpexp.importing.importservice.DataImportServiceCore;
import nl.teltevex.topogps.dataimpexp.tools.ProgressInputStream;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.FilesTools;
import nl.teltevex.topogps.tools.StreamTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * A task that downloads files from URLs and reads the routes in them for preview.
 * Routes are collected in a list; they are not saved.
 *
 * Implementation details:
 * The task runs in the background.
 * Read routes are not passed to the listener during import, only when the task has finished.
 * Waypoints in the files are ignored.
 *
 */
public class TopoRoutePreviewImportTask extends AsyncTask<URL, Double, FList<Route>> implements ParserListener {
	
	@NonNull private FList<Route> routes = new FList<>();
	@Nullable private TopoRoutePreviewImportListener listener = null;

	@NonNull private final File tempDirectory;
	
	// # # # # # # # # # # # # # # # # # # # #

	public TopoRoutePreviewImportTask(@NonNull Context context) {
		// Each task gets its own new random directory under the import service's temporary base
		// directory.
		tempDirectory = FilesTools.generateRandomEmptyDirectory(DataImportServiceCore.getBaseTemporaryDirectory(context));
		tempDirectory.mkdirs();
	}

	public void setListener(@Nullable TopoRoutePreviewImportListener importListener) {
		this.listener = importListener;
	}

	@Override
	protected FList<Route> doInBackground(URL... importURLs) {
		// The returned list is this field itself, so clearing here drops routes from an earlier
		// run.
		routes.clear();
		for (URL importURL: importURLs) {
			handleURL(importURL, tempDirectory);
		}
		return routes;
	}

	@Override
	protected void onProgressUpdate(Double... values) {	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(FList<Route> routes) {
		if (listener != null) {
			listener.didReadRoutes(routes);
		}
	}

	private void handleURL(@NonNull URL url, @NonNull File workingDirectory) {
		// Every URL reuses the same file name, so each download replaces the previous one before
		// it is parsed.
		File tempFile = new File(workingDirectory, "temp.import");
		boolean downloadSuccesfull = downloadURLToFile(url, tempFile);
		if (downloadSuccesfull) {
			handleFile(tempFile, workingDirectory);
		}
	}

	private boolean downloadURLToFile(@NonNull URL url, @NonNull File destinationFile) {
		if (destinationFile.exists()) {
			destinationFile.delete();
		}
		ProgressInputStream input = null;
		URLConnection connection = null;
		try {
			connection = url.openConnection();
			// URLConnection reports -1 when the length is unknown, so only a positive length is
			// handed to the progress stream.
			long contentLength = connection.getContentLength();
			input = new ProgressInputStream(new BufferedInputStream(connection.getInputStream()));
			if (contentLength > 0) {
				input.setLength(contentLength);
			}
			StreamTools.writeToFile(input, destinationFile);
			return true;
		} catch (Exception ex) {
			// Any exception while connecting or writing reports false, so handleURL does not parse
			// that file.
			return false;
		} finally {
			StreamTools.closeSafe(input);
			// Only HTTP connections are disconnected, because the base URLConnection type has no
			// disconnect method.
			if (connection != null) {
				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection).disconnect();
				}
			}
		}
	}

	private void handleFile(@NonNull File file, @NonNull File workingDirectory) {
		try {
			// The base task is built on the working directory, and its parser callbacks come back
			// to this object.
			BaseFileImportTask fileImportTask = new BaseFileImportTask(workingDirectory);
			fileImportTask.setParserListener(this);
			fileImportTask.importFile(file, null);
		} catch (Exception ex) {
			// Files that cannot be read are skipped.
		}
	}

	// # # # # # # # # # # # # # # # # # # # #
	// ParserListener:
	// # # # # # # # # # # # # # # # # # # # #

	public void parserDidUpdateProgress(double progress) { }

	/**
	 * Routes from all URLs of one run accumulate here in parse order.
	 */
	public void parserDidReadRoute(@NonNull Route route) {
		routes.add(route);
	}

	public void parserDidReadWaypoints(@NonNull FList<Waypoint> waypoints, @SuppressWarnings("NullableProblems") @Nullable String sourceFile) { }
}
