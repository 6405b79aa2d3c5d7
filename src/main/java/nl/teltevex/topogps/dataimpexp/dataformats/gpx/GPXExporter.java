package nl.teltevex.topogps.dataimpexp.dataformats.gpx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.teltevex.topogps.dataimpexp.dataformats.xml.XMLBuilderListener;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FMap;
import nl.teltevex.topogps.waypoint.Waypoint;

public class GPXExporter<E extends Exception>{
	
	public final GPXBuilder<E> gpxBuilder;
    /**
     * Maps local image files to the paths written into each waypoint's filename element. Null
     * leaves image references out entirely, and files missing from the map are skipped.
     */
    @Nullable public FMap<File,String> archiveImagePaths = null;

    public GPXExporter(@Nullable XMLBuilderListener<E> listener){
        this.gpxBuilder = new GPXBuilder<>();
        this.gpxBuilder.setListener(listener);
    }

    /**
     * Detaches the listener from the builder once exporting is finished.
     */
    public void destroy(){
        gpxBuilder.setListener(null);
    }

    /**
     * Only this export writes metadata; the other two go straight from the header to the body.
     */
    public void exportRoute(@NonNull Route route) throws E {
		if( route == null ) return;
		addHeader();
		addMetaData( route );
		addWaypoints( route.getWaypoints() );
		addTracks( route.getTracks() );
		addFooter();
	}

    /**
     * All points go into a single rte element, which is written even when the collection is empty.
     */
    public void exportRoutePoints(@NonNull Collection<DBPoint> routePoints) throws E {
        addHeader();
        addRoutePoints(routePoints);
        addFooter();
    }

    public void exportWaypoints(@NonNull Collection<Waypoint> waypoints) throws E {
        addHeader();
        addWaypoints( waypoints );
        addFooter();
    }
	
	/**
	 * Writes the XML declaration and the opening gpx tag. The tag declares the GPX 1.1 default
	 * namespace, the schema-instance namespace, the topogps extension prefix, version and creator,
	 * plus schema locations that pair each namespace with its schema file. The tag stays open
	 * until addFooter closes it.
	 */
	private void addHeader() throws E {

        gpxBuilder.appendToXML("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n");

        FMap<String,String> attributes = new FMap<>();
        attributes.put("xmlns", "http://www.topografix.com/GPX/1/1");
        attributes.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance" );

        attributes.put("xmlns:topogps", "http://www.mapmaker.example/xmlschemas/TopoGPSExtension/v1");
        attributes.put("version", "1.1");
        attributes.put("creator", "Topo GPS 4.2 (Android) + https://www.mapmaker.example");

        attributes.put("xsi:schemaLocation",
                "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd "
                        + "http://www.mapmaker.example/xmlschemas/TopoGPSExtension/v1 http://www.mapmaker.example/xmlschemas/TopoGPSExtensionv1.xsd"
        );
        gpxBuilder.startTag("gpx", attributes, true);
    }
	
	private void addMetaData( @NonNull final Route route ) throws E {
		if( route == null ) return;

        gpxBuilder.startTag("metadata", true);
		gpxBuilder.append("name", route.getTitle() );
		gpxBuilder.append("desc", route.getDescription());
		addAuthorData(route);
		addCopyrightData(route);

		gpxBuilder.appendURL( route.getUrl(), route.getUrlName() );
		gpxBuilder.append("time", route.getCreationDate());
        gpxBuilder.append("keywords", route.getKeyWords());
        addTopoGPSData(route);
		gpxBuilder.finishTag("metadata");
	}

    /**
     * An author element is written for every route, even when name, email and URL are all absent.
     */
    private void addAuthorData(@NonNull final Route route) throws E {

        gpxBuilder.startTag("author", true);

        gpxBuilder.append("name", route.getAuthor());

        gpxBuilder.appendEmailAddress(route.getAuthorEmail());
        gpxBuilder.appendURL(route.getAuthorUrl(), null);

        gpxBuilder.finishTag("author");
    }

    private void addCopyrightData(@NonNull final Route route) throws E {
        String copyrightHolder = route.getCopyrightHolder();
        if( copyrightHolder == null || copyrightHolder.isEmpty()) {
            copyrightHolder = route.getAuthor();
        }
        if( StringTools.isNullOrEmpty(copyrightHolder)) return;

        int year = getCopyrightYear(route);
        if( year <= 0) return;

        FMap<String,String> attributeNameValuePairs = new FMap<>();
        attributeNameValuePairs.put("holder", copyrightHolder);

        gpxBuilder.startTag("copyright", attributeNameValuePairs, true);
        gpxBuilder.append("year", year);
        gpxBuilder.append("license", route.getCopyrightLicense());
        gpxBuilder.finishTag("copyright");
    }

    private int getCopyrightYear(@NonNull final Route route) {
        int year = route.getCopyrightYear();
        if( year > 0 ) return year;

        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
        yearFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date creationDate = route.getCreationDate();
        if( creationDate == null) creationDate = new Date();
        String yearString = yearFormat.format(creationDate);

        try{
            return Integer.parseInt(yearString);
        } catch ( NumberFormatException e) {
        }
        return 0;
    }

    /**
     * Written only for routes that contain tracks. The route type goes into an attribute of an
     * empty topogps:routetype element, followed by the version, uid, uid sources and uid version
     * as child elements.
     */
    private void addTopoGPSData(@NonNull final Route route) throws E{

        if( route.containsTracks() == false ) return;

        gpxBuilder.startTag("extensions", true);
        {
            FMap<String, String> attributeNameValuePairs = new FMap<>();
            attributeNameValuePairs.put("type", String.valueOf(route.getType()));
            gpxBuilder.startTag("topogps:routetype", attributeNameValuePairs, false);
            gpxBuilder.finishTag("topogps:routetype");

            gpxBuilder.append("topogps:version", route.getTopoGPSVersion());

            gpxBuilder.append("topogps:uid", route.getUID());
            gpxBuilder.append("topogps:uidsources", route.getUIDSources());
            gpxBuilder.append("topogps:uidversion", route.getVersion());

        }
        gpxBuilder.finishTag("extensions");
    }
	
	/**
	 * Every track of the route becomes a trkseg inside one shared trk element, and a null or empty
	 * list writes no trk at all.
	 */
	private void addTracks( @NonNull final ArrayList<ArrayList<RouteItem>> tracks ) throws E{
		if( tracks == null ) return;
		if( tracks.size() == 0 ) return;

		gpxBuilder.startTag("trk", true);
		for(ArrayList<RouteItem> track : tracks){
			addTrack(track);
		}
		gpxBuilder.finishTag("trk");
	}
	
	/**
	 * Empty tracks are dropped, so no empty trkseg is written.
	 */
	private void addTrack( @NonNull final ArrayList<RouteItem> track ) throws E {
		if( track.size() == 0 ) return;

        gpxBuilder.startTag("trkseg", true);
		for(RouteItem routeItem : track){
			gpxBuilder.append( routeItem );
		}
		gpxBuilder.finishTag("trkseg");
	}

    /**
     * archiveImagePaths is read here at export time, so it must be set before exportRoute or
     * exportWaypoints is called.
     */
    private void addWaypoints(@NonNull final Collection<Waypoint> waypoints) throws E {
        if( waypoints == null ) return;
        for( Waypoint waypoint : waypoints){
            gpxBuilder.append(waypoint, archiveImagePaths );
        }
    }

    private void addRoutePoints(@NonNull final Collection<DBPoint> routePoints) throws E {
        gpxBuilder.startTag("rte",true);
        for( DBPoint routePoint : routePoints){
            gpxBuilder.appendRoutePoint(routePoint);
        }
        gpxBuilder.finishTag("rte");
    }

    /**
     * Closes the gpx element opened by addHeader; every export method calls both so the document
     * is balanced.
     */
    private void addFooter() throws E {
		gpxBuilder.finishTag("gpx");
	}
}
