/*
 * Turns a GPX document into routes and waypoints by reacting to start and end element events from
 * BaseXMLParser. Document metadata and every wpt collect in baseRoute. Each trk or rte starts
 * route as a new Route built from baseRoute. Start tags of trkpt and rtept open a routeItem from
 * lat/lon, child end tags fill in height and time, and the point's end tag appends it to the open
 * track. A trk or rte that received at least one point is passed to the listener. When no such
 * route was found, didFinishParsing reports the collected waypoints on their own.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.gpx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.dataimpexp.dataformats.xml.BaseXMLParser;
import nl.teltevex.topogps.dataimpexp.dataformats.xml.XMLElement;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.FMap;
import nl.teltevex.topogps.waypoint.Waypoint;

public class GPXParser extends BaseXMLParser {

    // RECORD MODEL START -->
    @NonNull private Route baseRoute = new Route();
    /**
     * Route being built for the current trk or rte; it is replaced by a new Route from baseRoute
     * at each one's start tag.
     */
    @NonNull private Route route = new Route();
    /**
     * Current wpt under construction; it is created at its start tag from lat/lon and added to
     * baseRoute at its end tag.
     */
    @NonNull private Waypoint waypoint = new Waypoint();
    /**
     * Current track or route point. Its ele, time and geoidheight children end before the point
     * itself, so they are set before the point is appended.
     */
    @NonNull private RouteItem routeItem = new RouteItem(0.0,0.0);
    /**
     * Set once any trk or rte delivered at least one point; at the end it decides whether
     * waypoints are reported on their own.
     */
    private boolean didReadTrack = false;
    /**
     * Tells whether the current trk or rte got a point; it is cleared at each one's start so an
     * empty one is not reported.
     */
    private boolean didReadTrackPoint = false;
    // <-- RECORD MODEL END

    // DATE FORMAT START -->
    @NonNull private final SimpleDateFormat secondsDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    /**
     * Fallback for timestamps with milliseconds, tried only when the whole-seconds pattern fails.
     */
    @NonNull private final SimpleDateFormat miliSecondsDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    // <-- DATE FORMAT END


    public GPXParser() {
        super("gpx");
        // The 'Z' in both patterns is a quoted literal, so the formatter reads no zone from the
        // text; fixing UTC here keeps times from being read in the device's default zone.
        secondsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        miliSecondsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void didStartParsing() {
        // Resets all record state so one parser instance can read several files without carrying
        // over routes, points or flags.
        baseRoute = new Route();
        route = new Route();
        // Default type; a numeric routetype in the metadata extensions overwrites it.
        baseRoute.setType(3737);
        routeItem = new RouteItem(0.0,0.0);
        waypoint = new Waypoint();
        // Initial title; a metadata name element, when present, replaces it at its end tag.
        baseRoute.setTitle(this.getSuggestedTitle());
        didReadTrack = false;
        didReadTrackPoint = false;
    }

    @Override
    public void didStartElement(@NonNull String name, @NonNull FMap<String, String> attributes) throws Exception {
        // Both trkpt and rtept become route items. The point is only built here; it is appended at
        // its end tag, after its children have set height and time.
        if (isTreeTop(new String[]{"gpx", "trk", "trkseg", "trkpt"})  || isTreeTop(new String[]{"gpx", "rte", "rtept"})) {
            // Throws when lat or lon is missing, not a number or out of WGS range, and the
            // exception propagates out of didStartElement.
            DBPoint wgs = getWGS(attributes);
            // Carries getWGS's two values over to the coordinate type that RouteItem takes.
            routeItem = new RouteItem(new nl.teltevex.topogps.coordinate.DBPoint(wgs.x, wgs.y));
            return;
        }
        if (isTreeTop(new String[]{"gpx", "wpt"})) {
            DBPoint wgs = getWGS(attributes);
            waypoint = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(wgs.x, wgs.y));
            return;
        }
        if (isTreeTop(new String[]{"gpx", "trk"})) {
            // A new route per track. Its point flag is cleared so an earlier route's points cannot
            // make this one count as read.
            route = new Route(baseRoute);
            didReadTrackPoint = false;
            return;
        }
        if (isTreeTop(new String[]{"gpx", "rte"})) {
            // Unlike trk, rte has no segment elements, so its single track is opened here and
            // closed at the rte end tag.
            route = new Route(baseRoute);
            didReadTrackPoint = false;
            route.startTrack();
            return;
        }
        if (isTreeTop(new String[]{"gpx", "trk", "trkseg"})) {
            // Each trkseg becomes its own track within the route, closed again at the trkseg end
            // tag.
            route.startTrack();
            return;
        }
        if (isTreeTop(new String[]{"gpx", "metadata", "link"}))  {
            // <metadata><link href="...">
            String href = attributes.get("href");
            baseRoute.setUrl(href);
            return;
        }
        if (isTreeTop(new String[]{"gpx", "metadata", "author", "email"})) {
            // <metadata><author><email id="..." domain="..."/></author></metadata>
            String id = attributes.get("id");
            String domain = attributes.get("domain");
            if (id != null && domain != null) {
                String email = id +"@"+domain;
                baseRoute.setAuthorEmail(email);
            }
            return;
        }
        if (isTreeTop(new String[]{"gpx", "metadata", "author", "link"}))  {
            // <metadata><author><link href="...">
            String href = attributes.get("href");
            baseRoute.setAuthorUrl(href);
            return;
        }
        if (isTreeTop(new String[]{"gpx", "metadata", "copyright"})) {
            //  <metadata><copyright holder="...">
            String holder = attributes.get("holder");
            baseRoute.setCopyrightHolder(holder);
            return;
        }
        if (isTreeTop(new String[]{"gpx", "metadata", "extensions", "routetype"})) {
            // <metadata><extensions><routetype type="5">
            String type = attributes.get("type");
            try {
                // A missing or non-numeric type makes parseInt throw, and the catch keeps the
                // earlier type, which is 3737 unless set before.
                int style = Integer.parseInt(type);
                baseRoute.setType(style);
            } catch (Exception e) {
                // no type set
            }
            return;
        }
        if (isTreeTop(new String[]{"trk", "link"}) || isTreeTop(new String[]{"rte", "link"})) {
            // <trk><link href="...">    or <rte><link href="...">
            String href = attributes.get("href");
            // Link on the track or route itself, as opposed to the metadata link, which goes to
            // baseRoute.
            route.setUrl(href);
            return;
        }
        if (isTreeTop(new String[]{"wpt", "link"})) {
            // <wpt><link href="...">
            String href = attributes.get("href");
            waypoint.setURL(href);
            return;
        }
    }

    @Override
    public void didEndElement(@NonNull XMLElement element) throws Exception {
        if (isTreeTop(new String[]{"gpx", "trk", "trkseg", "trkpt"}) || isTreeTop(new String[]{"gpx", "rte", "rtept"})) {
            // The point's children have ended by now, so the item is complete when it is appended
            // to the open track.
            route.addRouteItemToTrack(routeItem);
            didReadTrackPoint = true;
            return;
        }
        if (isTreeTop(new String[]{"rtept", "ele"}) || isTreeTop(new String[]{"trkpt", "ele"})) {
            // parseDouble throws on empty or non-numeric text and the exception leaves
            // didEndElement; the same holds for the other numeric fields below.
            routeItem.setAltitude(Double.parseDouble(element.value));
            return;
        }
        if (isTreeTop(new String[]{"rtept", "time"}) || isTreeTop(new String[]{"trkpt", "time"})) {
            // parseDate yields null for an unreadable timestamp, and that null is stored as is.
            routeItem.setTimeStamp(parseDate(element.value));
            return;
        }
        if (isTreeTop(new String[]{"rtept", "geoidheight"}) || isTreeTop(new String[]{"trkpt", "geoidheight"})) {
            routeItem.setElevation(Double.parseDouble(element.value));
            return;
        }
        if (isTreeTop(new String[]{"trk", "trkseg"})) {
            // Closes the track opened at the trkseg start tag.
            route.finishTrack();
            return;
        }
        if ("trk".equals(element.name)) {
            // Only a track that received at least one point is passed on. An empty trk is dropped
            // and leaves didReadTrack unchanged.
            if (didReadTrackPoint) {
                didReadTrack = true;
                if (listener != null) {
                    listener.parserDidReadRoute(new Route(route));
                }
            }
            return;
        }
        if ("rte".equals(element.name)) {
            // Closes the single track opened at the rte start tag, before the point check decides
            // whether the route is reported.
            route.finishTrack();
            if (didReadTrackPoint) {
                didReadTrack = true;
                if (listener != null) {
                    listener.parserDidReadRoute(new Route(route));
                }
            }
            return;
        }
        if (isTreeTop(new String[]{"wpt", "name"})) {
            waypoint.setTitle(element.value);
            return;
        }
        if (isTreeTop(new String[]{"wpt", "desc"})) {
            waypoint.setDescription(element.value);
            return;
        }
        if (isTreeTop(new String[]{"wpt", "ele"})) {
            waypoint.setAltitude(Double.parseDouble(element.value));
            return;
        }
        if (isTreeTop(new String[]{"wpt", "geoidheight"})) {
            waypoint.setElevation(Double.parseDouble(element.value));
            return;
        }
        if (isTreeTop(new String[]{"wpt", "time"})) {
            // An unreadable time leaves the creation date null.
            waypoint.setCreationDate(parseDate(element.value));
            return;
        }
        if (isTreeTop(new String[]{"wpt"})) {
            // Waypoints are collected on baseRoute rather than on the current route;
            // didFinishParsing hands them out on their own when no track was read.
            baseRoute.addWaypoint(waypoint);
            return;
        }
        // This chain of metadata checks does not return. After one of them matches, the element
        // still goes through the prefix block and the link, name and desc checks below.
        if (isTreeTop(new String[]{"gpx", "metadata", "name"})) {
            baseRoute.setTitle(element.value);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "desc"})) {
            baseRoute.setDescription(element.value);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "description"})) {
            // not part of the GPX schema
            baseRoute.setDescription(element.value);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "author", "name"})) {
            baseRoute.setAuthor(element.value);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "link", "text"})) {
            baseRoute.setUrlName(element.value);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "copyright", "year"})) {
            // A non-numeric year makes parseInt throw out of didEndElement.
            baseRoute.setCopyrightYear(Integer.parseInt(element.value));
        } else if (isTreeTop(new String[]{"gpx", "metadata", "copyright", "license"})) {
            baseRoute.setCopyrightLicense(element.value);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "time"})) { // metadata/time
            // The one metadata time sets both the creation and update date; an unreadable value
            // sets both to null.
            Date date = parseDate(element.value);
            baseRoute.setCreationDate(date);
            baseRoute.setUpdatedDate(date);
        } else if (isTreeTop(new String[]{"gpx", "metadata", "keywords"})) { // metadata/keywords
            baseRoute.setKeyWords(element.value);
        } else if (isTreeTop(new String[]{"extensions", "topogpsversion"})) { // extensions/topogpsversion
            baseRoute.setTopoGPSversion(element.value);
        }

        // Elements with the topogps prefix are handled only in this block, which returns on every
        // path, so they never reach the link text, name and desc checks below.
        if ("topogps".equals(element.prefix)) {
            if (isTreeTop(new String[]{"wpt", "extensions", "media", "filename"})) {
                // The file name is resolved against baseImageFilePath and kept only if its
                // canonical path stays inside that folder; for example, "../x.jpg" resolves
                // outside it and is skipped. The IOException that isInsideFolder can throw leaves
                // didEndElement.
                File imageFile = new File(baseImageFilePath,element.value);
                if (isInsideFolder(imageFile, new File(baseImageFilePath, ""))) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setPath(imageFile.toString());
                    TL.v(this,"ADD IMAGEITEM:"+imageFile);
                    waypoint.getImageItems().add(imageItem);
                }
            } else if (isTreeTop(new String[]{"extensions", "version"})) {
                baseRoute.setTopoGPSversion(element.value);
            } else if (isTreeTop(new String[]{"extensions", "uid"})) {
                // parseInt throws on a non-numeric uid or uidversion, ending didEndElement with an
                // exception.
                baseRoute.setUID(Integer.parseInt(element.value));
            } else if (isTreeTop(new String[]{"extensions", "uidsources"})) {
                baseRoute.setUIDSources(element.value);
            } else if (isTreeTop(new String[]{"extensions", "uidversion"})) {
                baseRoute.setVersion(Integer.parseInt(element.value));
            }
            // topoGPS extension
            return;
        }

        // Link text outside the topogps prefix sets the url name of the current route.
        if (isTreeTop(new String[]{"link", "text"})) {
            // general <link><text>
            route.setUrlName(element.value);
            return;
        }

        // Name and desc of a trk or rte go to the current route, not to baseRoute.
        if (isTreeTop(new String[]{"trk", "name"}) || isTreeTop(new String[]{"rte", "name"})) {
            route.setTitle(element.value);
            return;
        }
        if (isTreeTop(new String[]{"trk", "desc"}) || isTreeTop(new String[]{"rte", "desc"})) {
            route.setDescription(element.value);
            return;
        }
    }

    @Override
    public void didFinishParsing() {
        // Without a listener nothing is reported here, just as routes were only sent while one was
        // set.
        if (listener == null) {
            return;
        }
        // Waypoints are reported on their own only when no trk or rte delivered a point and at
        // least one wpt was read; otherwise nothing happens here.
        if (!didReadTrack) {
            if (!baseRoute.containsWaypoints()) {
                return;
            }
            // A new list of baseRoute's waypoints is handed over together with the title, taken
            // from the metadata name or else getSuggestedTitle.
            FList<Waypoint> waypointOnlyRoute = new FList<Waypoint>(baseRoute.getWaypoints());
            listener.parserDidReadWaypoints(waypointOnlyRoute, baseRoute.getTitle());
        }
    }

    // ============
    // HELPERS
    // ============

    @NonNull
    private DBPoint getWGS(@NonNull FMap<String, String> attributes)  throws Exception  {
        // Start tags of wpt, trkpt and rtept must carry both attributes. A missing one throws,
        // non-numeric text makes parseDouble throw, and a point that WGSPoint.isValid rejects
        // throws too.
        String latText = attributes.get("lat");
        String lonText = attributes.get("lon");
        if (latText == null || lonText == null) {
            throw new Exception("Missing lat or lon");
        }
        double lat = Double.parseDouble(latText);
        double lon = Double.parseDouble(lonText);
        // Latitude is passed first and longitude second.
        DBPoint dbPoint = new DBPoint(lat, lon);
        if (!WGSPoint.isValid(dbPoint)) {
            throw new Exception("Invalid point: " + dbPoint);
        }
        return dbPoint;
    }

    private static boolean isInsideFolder(@NonNull File file, @NonNull File folder) throws IOException {
        String folderPath = folder.getCanonicalPath();
        // The trailing separator stops a sibling with a longer name from passing: folder /data/img
        // does not contain /data/img2/a.jpg, because "/data/img2/a.jpg" does not start with
        // "/data/img/".
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        // Canonical paths resolve ".." first, so "/data/img/../other.jpg" is compared as
        // "/data/other.jpg" and lies outside "/data/img/".
        return file.getCanonicalPath().startsWith(folderPath);
    }

    @Nullable
    private Date parseDate(@NonNull String timeStampText) {
        Date parsedDate = null;
        try {
            // A value with fractional seconds fails here, because a '.' appears where the quoted
            // 'Z' is expected.
            parsedDate = secondsDateFormat.parse(timeStampText);
        } catch (Exception e) {
            // fall back to the millisecond format
        }
        try {
            // Tried only when the whole-seconds pattern failed; if this also fails, the method
            // returns null.
            if (parsedDate == null) {
                parsedDate = miliSecondsDateFormat.parse(timeStampText);
            }
        } catch (Exception e) {
            // unparsable timestamp yields null
        }
        return parsedDate;
    }
}
