/*
 * Builds a map feedback page with a header, a button row that exports every stored route and
 * waypoint, and a link row. A click builds a text listing of those items and starts a
 * RouteExporterTask with this fragment as its listener. When the export reports its files through
 * didExportFiles, the files and the listing are handed to a send intent. The message field carries
 * the listing from the click to that callback.
 */
package nl.teltevex.topogps.mapinfo;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import java.util.ArrayList;
import java.util.Collection;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.FileExporterTask;
import nl.teltevex.topogps.dataimpexp.RouteExporterTask;
import nl.teltevex.topogps.misc.LinkMaker;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.table.ButtonRowListener;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleDescriptionRow;
import nl.teltevex.topogps.table.TitleRow;
import nl.teltevex.topogps.table.TitleSubTitleButtonRow;
import nl.teltevex.topogps.waypoint.Waypoint;

public class MapErrorFragment extends ListFragment implements ButtonRowListener, FileExporterListener {

    private ArrayList<TableRow> items;
    private TableAdapter adapter;
    private TopoGPSApplication application;

    private Resources r;

    /**
     * Set in onButtonClick before the export starts and read in didExportFiles; each new click
     * replaces it.
     */
    private StringBuilder message;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        r = getResources();
        application = (TopoGPSApplication) getActivity().getApplication();

        items = new ArrayList<>();

        String rowTitle = r.getString(R.string.mapFeedback_title);
        String rowDescription = r.getString(R.string.mapFeedback_info);

        TitleDescriptionRow headerRow = new TitleDescriptionRow(rowTitle, rowDescription, 0);
        items.add(headerRow);

        // Button row
        int nroutes = application.routeManager.count();
        int nwaypoints = application.waypointManager.count();

        // The counts fill the format string in that order, routes first and waypoints second.
        rowDescription =
                String.format(r.getString(R.string.mapFeedback_numberSend), nroutes, nwaypoints)
                        + "\n\n\n"
                        + r.getString(R.string.mapFeedback_thanks)
                        + "\n";

        String buttonTitle = r.getString(R.string.mapFeedback_button);

        rowTitle = r.getString(R.string.mapFeedback_loadRouteWaypoints);

        TitleSubTitleButtonRow buttonRow = new TitleSubTitleButtonRow(rowTitle, rowDescription, buttonTitle, this, 0);

        // The button is disabled when there are neither routes nor waypoints to send.
        if (nroutes==0 && nwaypoints==0) {
            buttonRow.setButtonEnabled(false);
        }

        buttonRow.setLayoutResourceID(R.layout.row_title_button_subtitle);

        items.add(buttonRow);

        rowDescription = r.getString(R.string.mapFeedback_overviewMap);

        CharSequence stringWithLink =  LinkMaker.makeLink("http://www.mapfeedback.example/mapFeedback/0", rowDescription);
        TitleRow row = new TitleRow(stringWithLink, 0);

        items.add(row);

        adapter = new TableAdapter(getActivity(), items);
        setListAdapter(adapter);

        getListView().setBackgroundColor(Color.WHITE);


    }


    private String mapErrorEmailSubject = "TopRaster foutmelding";
    private String mapErrorEmail = "mapfeedback@mapmaker.example";

    @Override
    public void onButtonClick(int rowID) {
        Collection<Waypoint> waypoints = application.waypointManager.getWaypoints();
        ArrayList<Route> routes = application.routeManager.getRoutes();

        // Each item adds a title line, then a description line if the description is not empty,
        // then a blank line. A waypoint titled "A" with description "B" gives "A\nB\n\n".
        message = new StringBuilder();

        for (Waypoint waypoint : waypoints) {
            message.append(waypoint.getTitle()+"\n");
            if (waypoint.getDescription()!=null && !waypoint.getDescription().isEmpty()) {
                message.append(waypoint.getDescription());
                message.append("\n");
            }
            message.append("\n");
        }

        for (Route route : routes) {
            message.append(route.getTitle()+"\n");
            if (route.getDescription()!=null && !route.getDescription().isEmpty()) {
                message.append(route.getDescription());
                message.append("\n");
            }
            message.append("\n");
        }

        // The same modus is given to the exporter and comes back in didExportFiles, where it picks
        // the content type.
        int modus = 3;

        if (routes.size()==0) {
            // Add an empty route so the loose waypoints can be exported with it
            routes.add(new Route());
        }

        // A waypoint whose parent route ID is zero or less is added to every route in the list.
        // With the empty route added above, such waypoints are exported even when no routes exist.
        for (Waypoint waypoint : waypoints) {
            // Wel toegvoegd als dat nog niet het geval is.

            if (waypoint.getParentRouteLID()<=0) {

                for (Route route : routes) {
                    route.addWaypoint(waypoint);
                }
            }
        }


        // The exporter takes an array, so the list is copied into one in order.
        Route[] routesArray = new Route[routes.size()];

        int i=0;
        for (Route route : routes) {
            routesArray[i++] = route;
        }

        RouteExporterTask routeExporterTask = new RouteExporterTask(getActivity(), this, application.mapBoundaries, modus );

        // The results arrive later through didExportFiles on this fragment.
        routeExporterTask.execute(routesArray);


    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void didStartExportingItem(@SuppressWarnings("UnusedParameters") String filePath, @SuppressWarnings("UnusedParameters") double percentage) {

    }

    @Override
    public void didExportFiles(ArrayList<Uri> uris, @SuppressWarnings("UnusedParameters") ArrayList<String> filePaths, int modus) {

        // When no files were produced, no intent is sent.
        if (uris.size()!=0) {

            Intent emailIntent = new Intent();

            // One file goes as a single stream extra; several files go as a list with the
            // multiple-send action.
            if (uris.size()==1) {
                emailIntent.setAction(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            }
            else {
                emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }

            emailIntent.setType(FileExporterTask.getContentTypeForModus(modus));

            // The listing built in onButtonClick becomes the body text.
            emailIntent.putExtra(Intent.EXTRA_TEXT, message.toString());

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mapErrorEmailSubject);
            // The recipient and CC are passed as string arrays, which is the form these extras
            // expect.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mapErrorEmail});
            emailIntent.putExtra(Intent.EXTRA_CC, new String[]{"support@mapmaker.example"});

            startActivity(emailIntent);

        }
    }
}
