/*
 * Writes a GPX 1.1 document for one Route by appending text to a GPXBuilder, which is given the
 * listener passed to the constructor. exportRoute sets a fixed order: the XML header and opening
 * gpx element, then metadata, waypoints, tracks and the closing element, which follows the
 * schema's order of metadata, wpt and trk. The route, the builder and the date formatters are
 * fields shared by the private helpers, so those helpers only work inside an exportRoute call.
 * Waypoint images are written as file names looked up in the map given to setExportedImagePaths.
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.route.RouteTypes;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * GPX exporter.
 * Creates a GPX file for a given route.
 *
 */
public class GPXExporter {

    /**
     * Maps an image's stored path to the file name it was exported under. It must be set before
     * exportRoute whenever images are included and a waypoint has an image with a path, because
     * addImagesOfWaypoint looks every such path up here.
     */
    private HashMap<String, String> exportedImagePaths;
    /**
     * Replaced by a new builder on every exportRoute call, so output from an earlier export is
     * never mixed into a later one.
     */
    private GPXBuilder gpx;
    private RouteTypes routeTypes;
    /**
     * On by default, so waypoint image references are written unless setIncludeImages(false) is
     * called first.
     */
    private boolean includeImages = true;
    private Route route;
    private GPXBuilderListener gpxBuilderListener;

    public GPXExporter(Context context, GPXBuilderListener gpxBuilderListener) {
        this.gpxBuilderListener = gpxBuilderListener;
        // Supplies the display name for the numeric route type that is written into the metadata
        // extensions.
        routeTypes = new RouteTypes(context.getResources());
        // Times are written with a 'Z' suffix, so they must be formatted in UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    public void setIncludeImages(boolean includeImages){ this.includeImages = includeImages; }
    public void setExportedImagePaths(HashMap<String, String> paths){ exportedImagePaths = paths; }

    /**
     * A null route throws a bare Exception before any output is produced. SimpleDateFormat is not
     * thread-safe and the formatters are fields, so one exporter should not run exports on several
     * threads at once.
     */
    public void exportRoute(Route route) throws Exception {
        if (route == null) throw new Exception();
        this.route = route;
        gpx = new GPXBuilder(gpxBuilderListener);
        addHeader();
        addMetaData();
        addWaypoints();
        addTracks();
        addFooter();
    }

    private void addHeader() throws Exception {
        // This fixed string is placed into the creator attribute of the root element.
        String topoGPSVersionString = "1.0";
        gpx.appendString("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n");
        gpx.appendString("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:topogps=\"http://www.route-app.example/xmlschemas/TopoGPSExtension/v1\" version=\"1.1\" creator=\"Topo GPS "+topoGPSVersionString+" (Android) http://www.route-app.example\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.route-app.example/xmlschemas/TopoGPSExtension/v1 http://www.route-app.example/xmlschemas/TopoGPSExtensionv1.xsd\">\n");
    }

    private void addMetaData() throws Exception {
        gpx.appendString("<metadata>\n");
        gpx.appendTag("name", route.getTitle());
        gpx.appendTag("desc", route.getDescription());
        gpx.appendString("<author>\n");
        gpx.appendTag("name", route.getAuthor());
        gpx.appendEmail(route.getAuthorEmail());
        gpx.appendLink(route.getAuthorUrl(), null);
        gpx.appendString("</author>\n");

        String copyrightAuthor = route.getCopyrightHolder();
        if (copyrightAuthor == null || copyrightAuthor.isEmpty()){
            copyrightAuthor = route.getAuthor();
        }
        if (copyrightAuthor != null && !copyrightAuthor.isEmpty()){
            // Escape the author, since it is written into an attribute value.
            String escapedAuthor = copyrightAuthor.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
            gpx.appendString("<copyright author=\"" + escapedAuthor + "\">\n");
            int year = route.getCopyrightYear();
            // A year of 0 means no year was set. The year is then taken from the creation date, or
            // from the current date when there is none, and formatted in the default time zone.
            if (year == 0) {
                Date date = route.getCreationDate();
                if (date == null){
                    date = new Date();
                }
                year = Integer.parseInt(yearDateFormat.format(date));
            }
            gpx.appendTag("year", year);
            gpx.appendTag("license", route.getCopyrightLicense());
            gpx.appendString("</copyright>\n");
        }

        gpx.appendLink(route.getUrl(), route.getUrlName());
        if (route.getCreationDate() != null) {
            gpx.appendTag("time", dateFormat.format(route.getCreationDate()));
        }
        gpx.appendTag("keywords", route.getKeyWords());

        // Add route type
        if (route.containsTracks()) {
            gpx.appendString("<extensions>\n");
            String typeDescription = routeTypes.getNameForType(route.getType());
            gpx.appendString("<topogps:routetype type=\"" + route.getType() + "\">" + typeDescription + "</topogps:routetype>\n");

            // Add UID parameters
            gpx.appendTag("topogps:version", route.getTopoGPSVersion());
            gpx.appendTag("topogps:uid", route.getUID());
            gpx.appendTag("topogps:uidsources", route.getUIDSources());
            gpx.appendTag("topogps:uidversion", route.getVersion());
            gpx.appendString("</extensions>\n");
        }

        gpx.appendString("</metadata>\n");
    }

    private void addTracks() throws Exception {
        // All segments go into a single trk element and each inner list becomes one trkseg. An
        // empty list still produces an empty trkseg.
        if (route.containsTracks()) {
            gpx.appendString("<trk>\n");
            ArrayList<ArrayList<RouteItem>> trackSegments = route.getTracks();
            for (ArrayList<RouteItem> trackSegment : trackSegments) {
                gpx.append("<trkseg>\n");
                for (RouteItem item : trackSegment) {
                    addTrackPoint(item);
                }
                gpx.appendString("</trkseg>\n");
            }
            gpx.appendString("</trk>\n");
        }
    }

    /**
     * Waypoints are written in the iteration order of the route's waypoint collection, before any
     * track.
     */
    private void addWaypoints() throws Exception {
        if (route.containsWaypoints()) {
            Iterator<Waypoint> it = route.getWaypoints().iterator();
            while (it.hasNext()) {
                Waypoint item = it.next();
                addWaypoint(item);
            }
        }
    }

    private void addFooter() throws Exception {
        gpx.append("</gpx>\n");
    }

    private void addTrackPoint(RouteItem item) throws Exception {
        // Null items and points with a NaN coordinate are dropped without output, so a written
        // segment can hold fewer points than its list.
        if (item == null) return;

        double lat = item.getLat();
        double lon = item.getLon();

        if (Double.isNaN(lat) || Double.isNaN(lon)) return;

        // Locale.US keeps a dot as the decimal separator. %f rounds to six decimals, so a latitude
        // of 52.1234567 is written as 52.123457.
        gpx.append(String.format(Locale.US, "<trkpt lat=\"%f\" lon=\"%f\">\n", lat, lon));
        gpx.appendTag("ele", item.getAltitude());
        if (item.getTimeStamp() != null) {
            gpx.appendTag("time", dateFormat.format(item.getTimeStamp()));
        }
        // The point's elevation value is written as geoidheight, separate from the altitude
        // written as ele.
        gpx.appendTag("geoidheight", item.getElevation());
        gpx.append("</trkpt>\n");
    }

    private void addWaypoint(Waypoint item) throws Exception {
        if (item == null) return;

        // Waypoints without a WGS position are skipped. In DBPoint, x holds the latitude and y the
        // longitude.
        DBPoint wgs = item.getPositionWGS();
        if (wgs == null) return;

        double lat = wgs.x;
        double lon = wgs.y;

        if (Double.isNaN(lat) || Double.isNaN(lon)) return;

        gpx.append(String.format(Locale.US, "<wpt lat=\"%f\" lon=\"%f\">\n", lat, lon));
        gpx.appendTag("ele", item.getAltitude());
        if (item.getCreationDate() != null) {
            gpx.appendTag("time", dateFormat.format(item.getCreationDate()));
        }
        gpx.appendTag("geoidheight", item.getElevation());
        gpx.appendTag("name", item.getTitle());
        gpx.appendTag("desc", item.getDescription());
        if (includeImages) {
            addImagesOfWaypoint(item);
        }
        gpx.append("</wpt>\n");
    }

    /**
     * An extensions element is written only when the waypoint has at least one image. If none of
     * its paths appear in exportedImagePaths, that element is still written but left empty.
     * Because it writes to the current builder, it only works during or after an exportRoute call.
     */
    public void addImagesOfWaypoint(Waypoint waypoint) throws Exception {

        if (waypoint == null || waypoint.getImageItems() == null || waypoint.getImageItems().size() == 0) return;

        gpx.append("<extensions>\n");

        for (ImageItem image: waypoint.getImageItems()){

            if (image.getPath() == null) continue;

            // Look up the filename under which the image was exported:
            String originalImageFilename = image.getPath();

            String filename = exportedImagePaths.get(originalImageFilename);
            if (filename != null) {
                gpx.appendString("<topogps:media>\n");
                gpx.appendTag("topogps:filename", filename);
                gpx.appendString("</topogps:media>\n");
            }
        }

        gpx.append("</extensions>\n");
    }


    /**
     * The 'Z' is a literal, so the output is correct only because the constructor sets this
     * formatter to UTC. Field initializers run before the constructor body, so the formatter
     * already exists there.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy", Locale.US);


}
