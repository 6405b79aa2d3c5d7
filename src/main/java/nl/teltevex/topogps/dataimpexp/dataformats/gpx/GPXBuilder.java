/*
 * Writes GPX elements as XML text through the inherited XMLBuilder calls, turning route items,
 * waypoints, route points, dates, email addresses and links into GPX tags. Coordinates become lat
 * and lon attributes rounded to six decimals, with the point's x as latitude and y as longitude.
 * Dates are printed in UTC with a literal Z. Callers open and close the surrounding elements, and
 * most methods here skip their element when the input is null, empty or NaN.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.gpx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.dataimpexp.dataformats.xml.XMLBuilder;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.functional.FMap;
import nl.teltevex.topogps.waypoint.Waypoint;

public class GPXBuilder<E extends Exception> extends XMLBuilder<E>{

    /**
     * Shared by every date written through this builder; the constructor fixes it to UTC so the
     * literal Z suffix matches the printed time.
     */
    protected SimpleDateFormat dateFormat;
    
    public GPXBuilder(){
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    /**
     * Writes one trkpt element whose ele, time and geoidheight children come from the item's
     * altitude, timestamp and elevation, in the order GPX places them.
     */
    public void append(@NonNull RouteItem routeItem) throws E{
        nl.teltevex.topogps.coordinate.DBPoint wgs = routeItem.getPositionWGS();
        startTag("trkpt", new DBPoint(wgs.x, wgs.y));
        append("ele", routeItem.getAltitude(), 3);
        append("time",routeItem.getTimeStamp());
        append("geoidheight", routeItem.getElevation(), 3);
        finishTag("trkpt");
    }

    /**
     * Writes a self-closing rtept with no children; a point with NaN coordinates is dropped, so
     * the route simply has fewer points.
     */
    public void appendRoutePoint(@NonNull DBPoint routePoint) throws E{
        if (routePoint.isNan()) return;
        String lattString = DoubleTools.roundToString(routePoint.x, 6);
        String longString = DoubleTools.roundToString(routePoint.y, 6);
        appendToXML(String.format(Locale.US,"<rtept lat=\"%s\" lon=\"%s\"/>\n", lattString, longString));
    }

    /**
     * Writes nothing at all when the WGS position is invalid. Image references go into an
     * extensions child only when imagePaths is given, so passing null leaves images out of the
     * export.
     */
    public void append(@NonNull Waypoint waypoint, @Nullable FMap<File,String> imagePaths) throws E {
        nl.teltevex.topogps.coordinate.DBPoint wgs = waypoint.getPositionWGS();
        DBPoint position = new DBPoint(wgs.x, wgs.y);
        if( ! WGSPoint.isValid(position)) return;

        startTag("wpt",position );
        append("ele", waypoint.getAltitude(), 3);
        append("time", waypoint.getCreationDate());
        append("geoidheight", waypoint.getElevation(), 3);
        append("name", waypoint.getTitle());
        append("desc", waypoint.getDescription());

        // Waypoints get no link text, only the href.
        appendURL(waypoint.getUrl(), null );

        if(imagePaths != null) {
            append(waypoint.getImageItems(), imagePaths);
        }

        finishTag("wpt");
    }

    /**
     * Writes only the opening tag with lat and lon attributes, and the caller writes the closing
     * tag. A NaN position writes nothing.
     */
    private void startTag(@NonNull String tag, @NonNull DBPoint position) throws E{
        if( position.isNan()) return;

            String lattString = DoubleTools.roundToString(position.x,6);
            String longString = DoubleTools.roundToString(position.y,6);
            appendToXML(String.format(Locale.US,"<%s lat=\"%s\" lon=\"%s\">\n", tag, lattString, longString));

    }

    /**
     * The extensions element is written whenever the collection has items, even if none of them
     * has an entry in imagePaths and it ends up empty. Items are looked up by the File built from
     * their stored path, and an item without a mapped path is left out.
     */
    private void append(@Nullable Collection<ImageItem> imageItems, @NonNull FMap<File,String> imagePaths ) throws E{
        if(imageItems == null) return;
        if(imageItems.size()==0) return;

        startTag("extensions", null, true);
        for (ImageItem imageItem : imageItems) {
            String imagePath = imagePaths.get(new File(imageItem.getPath()));
            if( imagePath == null) continue;
            append(imageItem, imagePath);
        }
        finishTag("extensions");
    }

    /**
     * The element holds the mapped path from imagePaths, not the item's own path.
     */
    private void append(@NonNull ImageItem imageItem, @NonNull String imagePath ) throws E{
        startTag("topogps:media", null, true);
        append("topogps:filename",imagePath);
        finishTag("topogps:media");
    }
	
	/**
	 * A null date writes no element; otherwise the date goes through the shared UTC format.
	 */
	public void append( @NonNull String tagName, @Nullable Date value) throws E {
    	if( value == null) return;
		String timeString = dateFormat.format(value);
		append( tagName, timeString );
	}

    public void appendEmailAddress( @Nullable String authorEmail) throws E {
        if( authorEmail == null) return;
        if(authorEmail.isEmpty()) return;

        String[] idAndDomain = authorEmail.split("@");
        if(idAndDomain.length !=2) return;

        String unEncodedID = idAndDomain[0];
        String unEncodedDomain = idAndDomain[1];
        String encodedID = xmlEncode(unEncodedID);
        String encodedDomain = xmlEncode(unEncodedDomain);
        if(encodedID.isEmpty()) return;
        if(encodedDomain.isEmpty()) return;
        FMap<String,String> attributes = new FMap<>();
        attributes.put("id", encodedID);
        attributes.put("domain", encodedDomain);
        startTag("email", attributes, false);
        finishTag("email");
    }
    
    /**
     * Delegates with the URL's string form, so both overloads share the same null and empty
     * checks.
     */
    public void appendURL( @Nullable URL url , @Nullable String title) throws E {
    	if( url == null ) return;
    	appendURL( url.toString(), title );
    }
    
    /**
     * The href value is XML-encoded before it is stored as an attribute, and a non-null title
     * becomes a text child inside the link.
     */
    public void appendURL( @Nullable String url , @Nullable String title ) throws E {
    	if( url == null ) return;
    	if( url.isEmpty()) return;
    	FMap<String,String> attributeNameValuePairs = new FMap<>();
    	attributeNameValuePairs.put("href", xmlEncode(url));
    	startTag("link", attributeNameValuePairs, false );
    	if( title != null ){
    		append("text", title );
    	}
    	finishTag("link");
    }
}
