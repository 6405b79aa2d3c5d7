package nl.teltevex.topogps.route.routeimport;

import android.content.res.Resources;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.folder.FolderItemSubtitleCreator;
import nl.teltevex.topogps.folder.filter.RouteFilter;
import nl.teltevex.topogps.misc.MeasureFormatter;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteTypes;

public class RouteSubtitleCreator extends FolderItemSubtitleCreator {

    private RouteTypes routeTypes;

    public RouteSubtitleCreator(Resources resources) {
        super(resources);
        routeTypes = new RouteTypes(resources);
    }

    /**
     * List subtitle: date, length and the distance from the filter position to the nearer end of
     * the route. Folders show only their date.
     */
    public String makeSubtitleForRoute(Route route, RouteFilter f) {
        StringBuilder sb = new StringBuilder();
        boolean needComma = appendStringToBuilder(getDateString(route), sb, false);
        if (!route.isFolder()) {
            needComma |= appendStringToBuilder(MeasureFormatter.formatLength(route.getLength()), sb, needComma);
            appendStringToBuilder(getDistanceString(route.distanceToStartOrFinishFromWGS(f.getPositionWGS()), f), sb, needComma);
        }
        return sb.toString();
    }

    /**
     * Details subtitle: type, author, date, length, duration (recorded routes only) and, when asked
     * and the route has a uid, that it is shared.
     */
    public String makeSubtitleForRouteDetails(Route route, boolean addSharedInfo) {
        String author = route.getAuthor();
        if (author != null && author.isEmpty()) {
            author = null;
        }
        StringBuilder sb = new StringBuilder();
        boolean needComma = appendStringToBuilder(routeTypes.getNameForType(route.getType(), false), sb, false);
        needComma |= appendStringToBuilder(author != null ? r.getString(R.string.routeDetails_author) + ": " + author : null, sb, needComma);
        needComma |= appendStringToBuilder(getDateString(route), sb, needComma);
        needComma |= appendStringToBuilder(MeasureFormatter.formatLength(route.getLength()), sb, needComma);
        needComma |= appendStringToBuilder(route.getTime() > 0 ? MeasureFormatter.formatTime(route.getTime()) : null, sb, needComma);
        appendStringToBuilder(addSharedInfo && route.isSharedWithTopoGPS() ? r.getString(R.string.routeDetails_shared) : null, sb, needComma);
        return sb.toString();
    }
}
