/*
 * Reads a GPX stream with an XmlPullParser and passes each finished track or route to a
 * GPXImporterListener, or, when the file contains no usable track, one route holding every
 * waypoint. parseGPXFile keeps a stack of open element names. didStartTag and didEndTag use
 * isTreeTop to match the end of that stack against tag paths and decide which object to fill. File
 * metadata and waypoints collect on baseRoute, and each trk or rte builds its route from baseRoute
 * when it starts, so metadata read before a track is available to it. Byte progress from
 * CountingInputStream is forwarded to the listener as percentages.
 */
package nl.teltevex.topogps.dataimpexp;

import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.StreamTools;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GPXImporter implements CountingInputStreamListener {

    private GPXImporterListener importListener;
    /**
     * baseRoute holds file-level metadata and waypoints; route is the track or route currently
     * being read.
     */
    private Route baseRoute, route;
    /**
     * The point being filled between a trkpt or rtept start tag and its end tag, where it is added
     * to route.
     */
    private RouteItem routeItem;
    private Waypoint waypoint;
    private String suggestedTitle;
    private String baseImagePath;
    /**
     * Set once any track or route has been delivered. At the end tag of gpx it decides whether the
     * waypoints are delivered on their own.
     */
    private boolean didImportTrack = false;
    /**
     * Reset at each trk or rte start, so a track without points is never delivered.
     */
    private boolean didImportTrackPoint = false;

    /**
     * Becomes the title of baseRoute unless the file's metadata name replaces it.
     */
    public void setSuggestedTitle(String suggestedTitle) { this.suggestedTitle = suggestedTitle; }
    /**
     * Directory that waypoint media file names are resolved against. Only files that resolve
     * inside it are attached.
     */
    public void setBaseImagePath(String baseImagePath) { this.baseImagePath = baseImagePath; }

    public GPXImporter(GPXImporterListener importListener) {
        super();
        this.importListener = importListener;
        secondsDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        miliSecondsDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Both patterns end in a literal 'Z', so they are parsed as UTC to keep times correct.
        secondsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        miliSecondsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Returns false when the file does not exist or any exception occurs. Passing the file length
     * lets the stream work out percentages, and the finally block closes the stream in every case.
     */
    public boolean importWithFile(File file) {
        boolean result = false;
        if (file.exists()) {
            CountingInputStream is = null;
            try {
                is = new CountingInputStream(new BufferedInputStream(new FileInputStream(file)));
                is.setListener(this);
                // Add the file's size:
                is.setFileSize(file.length());
                result = importWithInputStream(is);
            } catch (Exception e) {
            } finally {
                StreamTools.closeSafe(is);
            }
        }
        return result;
    }

    /**
     * A null encoding lets the parser detect the encoding from the document. XML syntax errors
     * reach the listener with their line and column. Any other exception, such as a missing lat
     * attribute failing in parseDouble, is only logged. Both return false, and true means the
     * parser reached the end of the document.
     */
    public boolean importWithInputStream(InputStream is) {
        boolean result = false;
        try {
            parser = Xml.newPullParser();
            parser.setInput(is, null);
            parseGPXFile();
            result = true;
        } catch (XmlPullParserException iox) {
            int lineNumber = iox.getLineNumber();
            int columnNumber = iox.getColumnNumber();
            importListener.didFailParsing(lineNumber, columnNumber, iox.getMessage());
        } catch (Exception e) {
            TL.v(this, "OTHER exception: ");
            e.printStackTrace();
        }
        return result;
    }

    private void parseGPXFile() throws Exception {
        // All per-file state is reset here, so one importer can read several files one after
        // another.
        didImportTrack = false;
        String elementText = null;
        int eventType = parser.getEventType();
        tagTree = new ArrayList<String>();
        // Initialize default route parameters, so that they can be adjusted over the file.
        // These changes are persistent and will effect the routes and waypoints coming after
        // the changed parameters.
        baseRoute = new Route();
        route = new Route();
        // Default type code for imported routes, kept unless a routetype element in the metadata
        // extensions sets another.
        baseRoute.setType(3737);
        // Placeholders only; a new point or waypoint replaces them whenever its start tag is
        // reached.
        routeItem = new RouteItem(0, 0);
        waypoint = new Waypoint();
        baseRoute.setTitle(suggestedTitle);
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Clearing the text on every start tag keeps an empty element from getting a
                    // sibling's text. For example, after name holding A and an empty desc element,
                    // desc receives null instead of A.
                    elementText = null;
                    // The name is pushed before didStartTag runs, so isTreeTop sees the element
                    // being opened as the top of the stack.
                    tagTree.add(parser.getName());
                    didStartTag(parser.getName());
                    break;
                case XmlPullParser.END_TAG:
                    // didEndTag runs before the pop, so the closing element is still the top of
                    // the stack when it is matched.
                    didEndTag(parser.getName(), elementText);
                    tagTree.remove(tagTree.size() - 1);
                    break;
                case XmlPullParser.TEXT:
                    elementText = parser.getText();
                    break;
            }
            eventType = parser.next();
        }
    }

    private XmlPullParser parser;
    private ArrayList<String> tagTree;

    private void didStartTag(String tag) {

        if (isTreeTop(new String[]{"gpx", "trk", "trkseg", "trkpt"}) ||
                isTreeTop(new String[]{"gpx", "rte", "rtept"})) {
            // A missing or non-numeric coordinate throws here, which ends the whole import with
            // false.
            double lat = Double.parseDouble(parser.getAttributeValue(null, "lat"));
            double lon = Double.parseDouble(parser.getAttributeValue(null, "lon"));
            routeItem = new RouteItem(lat, lon);
        } else if (isTreeTop(new String[]{"gpx", "wpt"})) {
            double lat = Double.parseDouble(parser.getAttributeValue(null, "lat"));
            double lon = Double.parseDouble(parser.getAttributeValue(null, "lon"));
            waypoint = new Waypoint();
            waypoint.setPositionWGS(new DBPoint(lat, lon));
        } else {
            // Each trk or rte starts a route built from baseRoute, so metadata read earlier is in
            // effect for it.
            if (isTreeTop(new String[]{"gpx", "trk"}) || isTreeTop(new String[]{"gpx", "rte"})) {
                route = new Route(baseRoute);
                didImportTrackPoint = false;
            }
            // A trk opens one track per trkseg. An rte has no segment element, so it opens a
            // single track at its start, which is finished at the end of the rte.
            if (isTreeTop(new String[]{"gpx", "trk", "trkseg"}) || isTreeTop(new String[]{"gpx", "rte"})) {
                route.startTrack();
            }
            if (isTreeTop(new String[]{"gpx", "metadata", "author", "email"})) {
                // GPX splits an email into id and domain attributes, and they are joined back with
                // an @.
                String email = parser.getAttributeValue(null, "id") + "@" + parser.getAttributeValue(null, "domain");
                baseRoute.setAuthorEmail(email);
            } else if (isTreeTop(new String[]{"gpx", "metadata", "link"})) {
                String url = parser.getAttributeValue(null, "href");
                baseRoute.setUrl(url);
            } else if (isTreeTop(new String[]{"gpx", "metadata", "author", "link"})) {
                String url = parser.getAttributeValue(null, "href");
                baseRoute.setAuthorUrl(url);
            } else if (isTreeTop(new String[]{"gpx", "metadata", "extensions", "routetype"})) {
                // A routetype whose type attribute is not an integer is logged and ignored, so the
                // previous type stays.
                try {
                    String typeString = parser.getAttributeValue(null, "type");
                    int type = Integer.parseInt(typeString);
                    baseRoute.setType(type);
                } catch (Exception iox) {
                    iox.printStackTrace();
                }
            } else if (isTreeTop(new String[]{"trk", "link"}) ||
                    isTreeTop(new String[]{"rte", "link"})) {
                String url = parser.getAttributeValue(null, "href");
                route.setUrl(url);
            }
        }
    }

    private void didEndTag(String tag, String text) {
        // Branches are tried in order and isTreeTop matches only the end of the path, so longer
        // paths must come before shorter ones. For example, the metadata link text branch comes
        // before the plain link text branch.
        if (isTreeTop(new String[]{"gpx", "trk", "trkseg", "trkpt"}) ||
                isTreeTop(new String[]{"gpx", "rte", "rtept"})) {
            route.addRouteItemToTrack(routeItem);
            didImportTrackPoint = true;
        } else if (isTreeTop(new String[]{"trkpt", "ele"}) ||
                isTreeTop(new String[]{"rtept", "ele"})) {
            // Empty or non-numeric ele text throws here and ends the whole import.
            routeItem.setAltitude(Double.parseDouble(text));
        } else if (isTreeTop(new String[]{"trkpt", "time"}) ||
                isTreeTop(new String[]{"rtept", "time"})) {
            // parseDate returns null for formats it does not know, so the point is stored without
            // a time.
            routeItem.setTimeStamp(parseDate(text));
        } else if (isTreeTop(new String[]{"trk", "trkseg"})) {
            route.finishTrack();
        } else if (isTreeTop(new String[]{"trk"})) {
            // A track is delivered only if at least one point was added since its trk start tag.
            if (didImportTrackPoint) {
                didImportTrack = true;
                importListener.importRoute(route);
            }
        } else if (isTreeTop(new String[]{"rte"})) {
            route.finishTrack();
            if (didImportTrackPoint) {
                didImportTrack = true;
                importListener.importRoute(route);
            }
        } else if (isTreeTop(new String[]{"wpt", "name"})) {
            waypoint.setTitle(text);
        } else if (isTreeTop(new String[]{"wpt", "desc"})) {
            waypoint.setDescription(text);
        } else if (isTreeTop(new String[]{"wpt", "ele"})) {
            waypoint.setAltitude(Double.parseDouble(text));
        } else if (isTreeTop(new String[]{"wpt", "geoidheight"})) {
            waypoint.setElevation(Double.parseDouble(text));
        } else if (isTreeTop(new String[]{"wpt", "time"})) {
            waypoint.setCreationDate(parseDate(text));
        } else if (isTreeTop(new String[]{"wpt"})) {
            // Finished waypoints go onto baseRoute, and they are delivered only through the check
            // at the end of gpx.
            baseRoute.addWaypoint(waypoint);
            TL.v(this, "FOUND WAYPOINT: " + waypoint.getTitle());
        } else if (isTreeTop(new String[]{"wpt", "extensions", "media", "filename"})) {
            // The media file name is joined to baseImagePath. Names that resolve outside that
            // directory, such as ../a.jpg, are dropped without an error.
            String imagePath = baseImagePath + "/" + text;
            if (isInsideBaseImagePath(imagePath)) {
                ImageItem imageItem = new ImageItem();
                imageItem.setPath(imagePath);
                TL.v(this, "ADD IMAGEITEM:" + imagePath);
                waypoint.getImageItems().add(imageItem);
            }
        } else if (isTreeTop(new String[]{"gpx", "metadata", "name"})) {
            baseRoute.setTitle(text);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "desc"})) {
            baseRoute.setDescription(text);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "description"})) {
            // The non-standard description element is also accepted as the file description.
            baseRoute.setDescription(text);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "author", "name"})) {
            baseRoute.setAuthor(text);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "link", "text"})) {
            baseRoute.setUrlName(text);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "copyright", "year"})) {
            baseRoute.setCopyrightYear(Integer.parseInt(text));
        } else if (isTreeTop(new String[]{"gpx", "metadata", "copyright", "license"})) {
            baseRoute.setCopyrightLicense(text);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "time"})) {
            Date date = parseDate(text);
            baseRoute.setCreationDate(date);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "keywords"})) {
            baseRoute.setKeyWords(text);
        } else if (isTreeTop(new String[]{"extensions", "topogpsversion"})) {
            baseRoute.setTopoGPSversion(text);
        } else if (isTreeTop(new String[]{"extensions", "version"})) {
            // The parser processes namespaces, so topogps:version arrives as version.
            baseRoute.setTopoGPSversion(text);
        } else if (isTreeTop(new String[]{"extensions", "uid"})) {
            baseRoute.setUID(Integer.parseInt(text));
        } else if (isTreeTop(new String[]{"extensions", "uidsources"})) {
            baseRoute.setUIDSources(text);
        } else if (isTreeTop(new String[]{"extensions", "uidversion"})) {
            baseRoute.setVersion(Integer.parseInt(text));
        } else if (isTreeTop(new String[]{"link", "text"})) {
            route.setUrlName(text);
        } else if (isTreeTop(new String[]{"trk", "name"}) ||
                isTreeTop(new String[]{"rte", "name"})) {
            route.setTitle(text);
        } else if (isTreeTop(new String[]{"trk", "desc"}) ||
                isTreeTop(new String[]{"rte", "desc"})) {
            route.setDescription(text);
        }

        // This check stands outside the branch chain, so it runs in addition to it. At the end of
        // gpx, the waypoints are delivered as one route only when no track was delivered.
        if (isTreeTop(new String[]{"gpx"}) && !didImportTrack &&
                baseRoute.containsWaypoints()) {
            importListener.importAllWaypointsOfRoute(baseRoute);
        }
    }

    /**
     * Both paths are made canonical, which resolves .. parts and links, before they are compared.
     * The added separator keeps a sibling directory from counting as inside: with a base of
     * /data/imp, the path /data/imp2/a.jpg is rejected. An IOException counts as outside.
     */
    private boolean isInsideBaseImagePath(String imagePath) {
        try {
            String basePath = new File(baseImagePath + "/").getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String targetPath = new File(imagePath).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Compares the given names with the last entries of tagTree. For example, the stack gpx, wpt,
     * name matches both wpt, name and name. A path longer than the stack never matches.
     */
    private boolean isTreeTop(String[] tags) {
        int tagStartIndex = tagTree.size() - tags.length;
        if (tagStartIndex >= 0) {
            int i = 0;
            for (String tag : tags) {
                if (tag.compareTo(tagTree.get(tagStartIndex + i)) != 0) {
                    return false;
                }
                i++;
            }
            return true;
        }
        return false;
    }

    private SimpleDateFormat secondsDateFormat;
    private SimpleDateFormat miliSecondsDateFormat;

    /**
     * First tries whole seconds, then milliseconds. A string with milliseconds fails the first
     * pattern at the dot and is parsed by the second. Times with a numeric offset instead of Z,
     * and null input, both give null.
     */
    public Date parseDate(String dateString) {
        Date date = null;
        try {
            date = secondsDateFormat.parse(dateString);
        } catch (Exception e) {
            // Do nothing. Try other format.
        }
        if (date == null) {
            // Try second type of date-string.
            // e.g.: 2008-07-01T16:41:10.508Z
            try {
                date = miliSecondsDateFormat.parse(dateString);
            } catch (Exception e) {
                // Do nothing. Date will remain 'null'.
            }
        }
        return date;
    }

    /**
     * Called by CountingInputStream while it reads, and passes the percentage straight on to the
     * listener.
     */
    @Override
    public void updateInputStreamProgress(int percentage) {
        importListener.updateGPXParserProgress(percentage);
    }
}
