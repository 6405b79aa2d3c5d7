/*
 * Shows a route's details without the shared-info rows: a map view, the title, images and the
 * description. The import menu item builds a URL from the route's UID, opens MainActivity with it
 * and closes this screen. downloadTracks fetches the same URL with a ScreenshotFileImporterTask.
 * didImportRoute then replaces the displayed route, keeping its UID and recomputing length and
 * time, and didFinishImporting rebuilds the table.
 */
package nl.teltevex.topogps.route;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.net.URL;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.dataimpexp.ScreenshotFileImporterListener;
import nl.teltevex.topogps.dataimpexp.ScreenshotFileImporterTask;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.route.routeimport.ImportURLBuilder;
import nl.teltevex.topogps.waypoint.Waypoint;

public class TopoRouteDetailsActivity extends RouteDetailsActivity implements ScreenshotFileImporterListener {

    private ScreenshotFileImporterTask screenshotFileImporterTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSharedInfo = false;
    }
    @Override
    protected void addDetailsRows() {
        addMapViewRow();
        addTitleRow();
        addImagesRow();
        addDescriptionRow();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.route_details_import:
                importRoute();
                break;
        }
        // Returns true for every item, including ones neither case handles.
        return true;
    }

    private void importRoute() {
        ImportURLBuilder importURLBuilder = new ImportURLBuilder();
        URL url = importURLBuilder.makeRouteURLWithUID(route.getUID());

        // If no URL can be built from the UID, nothing happens and this screen stays open.
        if (url != null) {
            MainActivity.startMainActivityWithURL(this, url, route.getUID());
            finish();
        }
    }

    @Override
    protected void downloadTracks(Route route) {
        try {
            // Cancels any earlier download first, so at most one task started here keeps running
            // and calls back into this activity.
            if (this.screenshotFileImporterTask != null) {
                this.screenshotFileImporterTask.cancel(true);
            }
            // A failure while creating or starting the task is swallowed by the catch below,
            // leaving the displayed route as it was.
            this.screenshotFileImporterTask = new ScreenshotFileImporterTask(this, this);
            ImportURLBuilder importURLBuilder = new ImportURLBuilder();
            URL url = importURLBuilder.makeRouteURLWithUID(route.getUID());
            this.screenshotFileImporterTask.execute(url);
        } catch (Exception e) {
            // download failures are ignored
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.topo_route_details, menu);
        return true;
    }

    @Override
    public void didFinishImporting() {
        TL.v(this, "DID FINISH IMPORTING");
        setupTable();
    }
    @Override
    public void didCancelImporting() {

    }
    @Override
    public void updateImportProgress(int progress) {

    }
    @Override
    public void didImportRoute(Route route) {
        // keep the UID of the displayed route, used for both UID and LID of the imported route
        int correctUID = this.route.getUID();
        TL.v(this, "DID Import route");
        // This nested loop only logs each waypoint's image items; it changes nothing.
        for (Waypoint waypoint : route.getWaypoints()) {
            for (ImageItem imageItem : waypoint.getImageItems()) {
                TL.v(this, "Imageitem: " + imageItem);
            }
        }
        this.route = route;
        // The imported route takes the displayed route's UID as both its UID and LID, and its
        // length and time are recomputed for the new data.
        this.route.setUID(correctUID);
        this.route.setLID(correctUID);
        this.route.computeLength();
        this.route.computeTime();
    }

    @Override
    public void didImportWaypoint(Waypoint w) {

    }
}
