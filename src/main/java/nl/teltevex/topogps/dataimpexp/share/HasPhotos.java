/*
 * Decides whether objects to be shared carry photos by checking their runtime type. Waypoints are
 * judged by their image items, routes by their waypoints, and map elements by element type alone.
 * Any other type counts as having no photos, and the collection version stops at the first match.
 */
package nl.teltevex.topogps.dataimpexp.share;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapElement;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.waypoint.Waypoint;

public class HasPhotos {

    public static boolean hasPhotos(Collection<Object> objects){
        for(Object object : objects){
            if(hasPhotos(object)){
                return true;
            }
        }
        return false;
    }

    public static boolean hasPhotos(@NonNull Object object) {
        if (object instanceof Waypoint) {
            return hasPhotosWithWaypoint((Waypoint) object);
        } else if (object instanceof Route) {
            return hasPhotosWithRoute((Route) object);
        } else if (object instanceof MapElement) {
            return hasPhotosWithMapElement((MapElement) object);
        }
        return false;
    }

    public static boolean hasPhotosWithWaypoint(@NonNull Waypoint waypoint){
        final ArrayList<ImageItem> waypointImageItems = waypoint.getImageItems();
        // A null image list is treated the same as an empty one.
        if(waypointImageItems == null){
            return false;
        }
        return waypointImageItems.size() > 0;
    }

    public static boolean hasPhotosWithRoute(@NonNull Route route){
        // A folder route counts as having photos without its waypoints being looked at.
        if(route.isFolder()){
            return true;
        }
        final ArrayList<Waypoint> waypoints = route.getWaypoints();
        if(waypoints == null){
            return false;
        }
        // A non-folder route has photos as soon as one of its waypoints has at least one image
        // item.
        for(Waypoint wp : waypoints){
            if(hasPhotosWithWaypoint(wp)){
                return true;
            }
        }
        return false;
    }

    public static boolean hasPhotosWithMapElement(@NonNull MapElement mapElement) {
        // The answer rests only on the element type: route waypoints, normal waypoints and routes
        // give true, and every other type gives false.
        switch (mapElement.getMapElementType()) {
            case ROUTE_WAYPOINT:
                return true;
            case NORMAL_WAYPOINT:
                return true;
            case ROUTE:
                return true;
            default:
                return false;
        }
    }
}
