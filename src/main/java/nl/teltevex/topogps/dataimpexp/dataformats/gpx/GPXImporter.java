/*
 * Reads GPX from a file or stream with an XML pull parser, keeping a stack of open tag names and
 * acting at each start and end tag according to the innermost names on that stack. Document
 * metadata and waypoints collect in baseRoute. Each trk or rte opens a Route built from baseRoute,
 * which is filled with segments of route items and passed to the listener when it closes with at
 * least one point. At the closing gpx tag, waypoints are passed as one route if the last track did
 * not import. Call the setters before importing; escaping exceptions make the import methods
 * return false.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.gpx;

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

import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.dataimpexp.tools.CountingInputStream;
import nl.teltevex.topogps.dataimpexp.CountingInputStreamListener;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.StreamTools;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GPXImporter implements CountingInputStreamListener{

	private GPXImporterListener importListener;
	private Route baseRoute;
	/**
	 * The track or route being read; replaced at each trk or rte start tag.
	 */
	private Route route;
	/**
	 * The point being filled between its start and end tags; ele and time children write into it
	 * before the end tag stores it.
	 */
	private RouteItem routeItem;
	/**
	 * The waypoint being filled between its start and end tags; its child elements set fields
	 * before the end tag stores it in baseRoute.
	 */
	private Waypoint waypoint;
	/**
	 * Names of the open elements, innermost last; a name is pushed on each start tag and popped
	 * after its end tag is handled.
	 */
	private ArrayList<String> tagTree;
	private SimpleDateFormat secondsDateFormat;
	private SimpleDateFormat miliSecondsDateFormat;
	private XmlPullParser parser;
	private String suggestedTitle;
	/**
	 * Set when a trk or rte is passed to the listener and reset at each trk or rte start, so at
	 * the end of the document it reflects only the last one.
	 */
	private boolean didImportTrack = false;
	/**
	 * Set when a point is added to the current track or route; it decides whether that track or
	 * route is passed on at its end tag.
	 */
	private boolean didImportTrackPoint = false;
    private String baseImagePath;
    
	public GPXImporter( GPXImporterListener importListener ){
		this.importListener = importListener;
		// There are two patterns because GPX times may carry fractional seconds; parseDate tries
		// the whole-second pattern first.
		this.secondsDateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" , Locale.US);
		this.miliSecondsDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.US);
		this.secondsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		this.miliSecondsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	public void setSuggestedTitle( String suggestedTitle){
		this.suggestedTitle = suggestedTitle;
	} 

    /**
     * @param baseImagePath This is the folder where all the image files are located.
     *                      This will be used as a prefix for all relative paths of images.
     */
    public void setBaseImagePath(String baseImagePath ){
        this.baseImagePath = baseImagePath;
    }

	/**
	 * Returns false if the file is missing or anything throws. The stream is wrapped in a counting
	 * stream that knows the file size and reports progress back to this importer.
	 */
	public boolean importWithFile( File gpxFile ){
		if( gpxFile.exists() == false ) return false;

		FileInputStream fileInputStream = null;
		try{
            fileInputStream = new FileInputStream(gpxFile);
            CountingInputStream dataInputStream = new CountingInputStream(new BufferedInputStream(fileInputStream));
			dataInputStream.setListener(this);
			dataInputStream.setFileSize(gpxFile.length());
			return importWithInputStream( dataInputStream );
		}
		catch( Exception e){
			return false;
		}
		finally{
			StreamTools.closeSafe(fileInputStream);
		}
	}

	/**
	 * A null encoding lets the parser detect it from the document. XML syntax errors reach the
	 * listener with their line and column. Any other exception, such as a malformed number or a
	 * missing coordinate, is logged and returns false, and routes passed to the listener before
	 * the failure have already been handed over.
	 */
	public boolean importWithInputStream( InputStream inputStream){
		try{
            parser  = Xml.newPullParser();
			parser.setInput(inputStream, null );
			this.parseGPXFile();
			return true;
		}
		catch (XmlPullParserException xmlPullE){
			int lineNumber = xmlPullE.getLineNumber();
			int columnNumber = xmlPullE.getColumnNumber();
			this.importListener.didFailParsing(lineNumber, columnNumber, xmlPullE.getMessage() );
			return false;
		}
		catch (Exception e){
			TL.v(this, "OTHER exception: ");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Resets the per-document state, then walks the parser events. Text is kept from the latest
	 * TEXT event since the last start tag, so a leaf element's end tag receives its content. A
	 * container's end tag may receive whitespace or its last child's text, which only leaf
	 * handlers read.
	 */
	private void parseGPXFile() throws Exception{
		didImportTrack = false;
		int eventType;
		eventType = parser.getEventType();
		String elementText = null;

		tagTree = new ArrayList<>();
		baseRoute = new Route();
		route = new Route();
		// default route type, replaced by a routetype extension if present
		baseRoute.setType(3737);
		routeItem = new RouteItem(0,0);
		waypoint = new Waypoint();
		
		baseRoute.setTitle(suggestedTitle);
		
	    while ( eventType != XmlPullParser.END_DOCUMENT) {
	        switch (eventType) {
	        case XmlPullParser.START_DOCUMENT:
	        	/* nothing to do */
	            break;
	        case XmlPullParser.START_TAG:
	        	// Pushed before didStartTag, so the patterns there include the element that is
	        	// opening.
	        	tagTree.add(parser.getName());
	        	didStartTag( parser.getName() );
	        	elementText = null;
	            break;

	        case XmlPullParser.TEXT:
	            elementText = parser.getText();
	            break;

	        case XmlPullParser.END_TAG:
	        	didEndTag( parser.getName(), elementText );
	        	// Popped only after didEndTag, so the patterns there still end with the closing
	        	// element.
	        	tagTree.remove( tagTree.size()-1 );
	            break;
	        }
	        eventType = parser.next();
	    }
	}
	
	/**
	 * Each check compares a pattern with the innermost open names, and most branches return once
	 * they match.
	 */
	private void didStartTag( String tagName ){
		double lattitude,longitude;
		String StrAttribute;

		// A missing lat or lon attribute makes parseDouble throw, which ends the whole import with
		// false. The point is created here so its ele and time children, read before the end tag,
		// land in this item.
		if( isTreeTop(new String[]{"gpx","trk","trkseg","trkpt"}) ||
		    isTreeTop(new String[]{"gpx","rte","rtept"})  ){
			StrAttribute = parser.getAttributeValue(null, "lat");
			lattitude = Double.parseDouble( StrAttribute );
			StrAttribute = parser.getAttributeValue(null, "lon");
			longitude = Double.parseDouble( StrAttribute );
			routeItem = new RouteItem(lattitude,longitude);
			return;
		}
		
		if( isTreeTop(new String[]{"gpx","wpt"}) ){
			StrAttribute = parser.getAttributeValue(null, "lat");
			lattitude = Double.parseDouble( StrAttribute );
			StrAttribute = parser.getAttributeValue(null, "lon");
			longitude = Double.parseDouble( StrAttribute );
			waypoint = new Waypoint();
            waypoint.setPositionWGS(new nl.teltevex.topogps.coordinate.DBPoint(lattitude,longitude));
			return;
		}
		
		// There is no return here, so an rte start also falls into the next check: a GPX route has
		// no segments and is read as a single track.
		if( isTreeTop(new String[]{"gpx","trk"}) || 
			isTreeTop(new String[]{"gpx","rte"})){
			route = new Route(baseRoute);
            didImportTrackPoint = false;
			didImportTrack = false;
		}
		
		if( isTreeTop(new String[]{"gpx","trk","trkseg"}) || 
			isTreeTop(new String[]{"gpx","rte"}) )
		{
			route.startTrack();
		}

		// GPX splits the address into id and domain attributes, and they are joined back with @
		// here.
		if( isTreeTop(new String[]{"gpx","metadata","author","email"}) ){
			String emailAddress = parser.getAttributeValue(null, "id");
			emailAddress += "@";
			emailAddress += parser.getAttributeValue(null, "domain");
			baseRoute.setAuthorEmail(emailAddress);

			return;
		}
		
		if( isTreeTop(new String[]{"gpx","metadata","link"}) ){
			String url = parser.getAttributeValue(null, "href");
			baseRoute.setUrl(url);
			return;
		}

		// Here the innermost names are metadata, author and link, so the metadata link check above
		// does not match and this one does.
		if( isTreeTop(new String[]{"gpx","metadata","author","link"}) ){
			String url = parser.getAttributeValue(null, "href");
			baseRoute.setAuthorUrl(url);
 			return;
 		}

		// A missing or non-numeric type is caught and printed, which keeps the default type set in
		// parseGPXFile.
		if( isTreeTop(new String[]{"gpx","metadata","extensions","routetype"}) ){
			try{
				int routeType = Integer.parseInt(parser.getAttributeValue(null, "type"));
				baseRoute.setType(routeType);
			}
			catch( Exception e ){
				e.printStackTrace();
			}
			return;
		}
		
		// These short patterns match a link directly under any trk or rte.
		if( isTreeTop(new String[]{"trk","link"}) ||
			isTreeTop(new String[]{"rte","link"})	){
			String url = parser.getAttributeValue(null, "href");
			route.setUrl(url);
			return;
		}
	}
	
	/**
	 * The branches form one else-if chain, so at most one runs per end tag. Longer patterns must
	 * come before shorter ones that also match, as metadata link text does before link text.
	 */
	private void didEndTag( String tagName, String characters ){

		/******** Tracks and routes *********/

		if( isTreeTop(new String[]{"gpx","trk","trkseg","trkpt"}) ||
			isTreeTop(new String[]{"gpx","rte","rtept"}) )
		{
			// The point is stored only at its end tag, after its children have set altitude and
			// time.
			route.addRouteItemToTrack(routeItem);
			didImportTrackPoint = true;
		}

		else if( isTreeTop(new String[]{"trkpt","ele"}) ){
			// A non-numeric ele throws and aborts the whole import.
			routeItem.setAltitude(Double.parseDouble(characters));
		}
		
		else if( isTreeTop(new String[]{"trkpt","time"}) ){
			// An unparsable time gives a null timestamp rather than an error.
			routeItem.setTimeStamp(parseDate(characters));
		}
		
		else if( isTreeTop( new String[]{"trk","trkseg"}) ){
			// Within a trk, each trkseg becomes its own track of the route.
			route.finishTrack();
		}

		else if( isTreeTop( new String[]{"trk"})){
			// A trk without points is not passed to the listener.
			if( didImportTrackPoint ){
                didImportTrack = true;
                importListener.importRoute(route);
            }
		}

		else if( isTreeTop( new String[]{"rte"})){
            // An rte has no segment element, so the track opened at its start tag is closed here
            // before the route is handed over.
            route.finishTrack();
            if( didImportTrackPoint ){
                didImportTrack = true;
                importListener.importRoute(route);
            }
		}

		/******** Waypoints *********/

		else if( isTreeTop( new String[]{"wpt","name"}) ){
			waypoint.setTitle(characters);
		}

		else if( isTreeTop( new String[]{"wpt","desc"}) ){
			waypoint.setDescription(characters);
		}

        else if( isTreeTop( new String[]{"wpt","ele"}) ){
            waypoint.setAltitude(Double.parseDouble(characters));
        }

        else if( isTreeTop( new String[]{"wpt","geoidheight"}) ){
            waypoint.setElevation(Double.parseDouble(characters));
        }
		
		else if( isTreeTop( new String[]{"wpt","time"}) ){
			waypoint.setCreationDate(parseDate(characters));
		}
		
		else if( isTreeTop( new String[]{"wpt"}) ){
			// Waypoints collect in baseRoute and are handed over together by the closing gpx
			// branch when no track was imported.
			baseRoute.addWaypoint(waypoint);
			TL.v(this, "FOUND WAYPOINT: "+waypoint.getTitle() );
		}
		
		else if( isTreeTop( new String[]{"wpt","extensions","media","filename"}) ){
            ImageItem imageItem = new ImageItem();
            // Filenames are taken as relative to the base image path, and the joined path is kept
            // only if it resolves inside that folder.
            String path = baseImagePath + "/" + characters;
            if( isInsideBaseImagePath(path) ){
                imageItem.setPath( path );
                TL.v(this, "ADD IMAGEITEM:"+path);
                waypoint.getImageItems().add(imageItem);
            }
		}

		/******** Route Info *********/

		else if( isTreeTop( new String[]{"gpx","metadata","name"}) ){
			baseRoute.setTitle(characters);
		}

		else if( isTreeTop( new String[]{"gpx","metadata","desc"}) ){
			baseRoute.setDescription(characters);
		}
		else if( isTreeTop( new String[]{"gpx","metadata","description"}) ){
			baseRoute.setDescription(characters);
		}

		else if( isTreeTop( new String[]{"gpx","metadata","author","name"}) ){
			baseRoute.setAuthor(characters);
		}

		else if( isTreeTop( new String[]{"gpx","metadata","link","text"}) ){
			baseRoute.setUrlName(characters);
		}

        else if( isTreeTop( new String[]{"gpx","metadata","copyright","year"}) ){
            // A non-numeric year throws and aborts the import.
            baseRoute.setCopyrightYear(Integer.parseInt(characters));
        }
        else if( isTreeTop( new String[]{"gpx","metadata","copyright","license"}) ){
            baseRoute.setCopyrightLicense(characters);
        }

        else if( isTreeTop( new String[]{"gpx","metadata","time"}) ){
			Date dateResult = parseDate(characters);
			baseRoute.setCreationDate(dateResult);
		}

        else if( isTreeTop( new String[]{"gpx","metadata","keywords"}) ){
            baseRoute.setKeyWords(characters);
        }

        else if( isTreeTop( new String[]{"extensions","topogpsversion"}) ){
			// The plain and the prefixed version tag names both set the same field.
			baseRoute.setTopoGPSversion(characters);
		}

        else if( isTreeTop( new String[]{"extensions","topogps:version"}) ){
            baseRoute.setTopoGPSversion(characters);
        }

		else if( isTreeTop( new String[]{"extensions","topogps:uid"}) ){
			// uid and uidversion must be integers; any other text aborts the import.
			baseRoute.setUID(Integer.parseInt(characters));
		}

        else if( isTreeTop( new String[]{"extensions","topogps:uidsources"}) ){
            baseRoute.setUIDSources(characters);
        }

		else if( isTreeTop( new String[]{"extensions","topogps:uidversion"}) ){
			baseRoute.setVersion(Integer.parseInt(characters));
		}

		else if( isTreeTop( new String[]{"link","text"}) ){
			// Any link text that is not under metadata link ends up here and names the current
			// route, since metadata link text matched an earlier branch.
			route.setUrlName(characters);
		}
				
		else if( isTreeTop( new String[]{"trk","name"} ) ||
				 isTreeTop( new String[]{"rte","name"} )	 ){
			route.setTitle(characters);
		}

		else if( isTreeTop( new String[]{"trk","desc"} ) ||
				 isTreeTop( new String[]{"rte","desc"} ) )
		{
			route.setDescription(characters);
		}

        else if(isTreeTop( new String[]{"gpx"})){
            // Waypoints are passed as a route only when the last trk or rte did not import and at
            // least one waypoint was read.
            if( didImportTrack == false && baseRoute.containsWaypoints() ){
                importListener.importAllWaypointsOfRoute(baseRoute);
            }
        }
	}
	
	/**
	 * Resolves both paths canonically, which removes .. steps and follows symbolic links, then
	 * requires a prefix match that includes a trailing separator. With base /data/img, the
	 * filename ../x.jpg gives /data/x.jpg and is rejected. The separator stops /data/img2/x.jpg
	 * from passing as inside /data/img. Any IOException rejects the path.
	 */
	private boolean isInsideBaseImagePath( String path ){
		try{
			String base = new File(baseImagePath + "/").getCanonicalPath();
			if( !base.endsWith(File.separator) ) base += File.separator;
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base);
		} catch( IOException e ){
			return false;
		}
	}

	/**
	 * Compares the pattern with the last names on the stack. With the stack gpx, trk, trkseg,
	 * trkpt and the pattern trkseg, trkpt, the start index is 4 − 2 = 2, so indexes 2 and 3 are
	 * compared and match. A pattern longer than the stack returns false.
	 */
	private boolean isTreeTop( String[] treeElements ){
		int refTreePos = tagTree.size()-treeElements.length;
		if( refTreePos < 0 ) return false;
		int i=0;
		for( String treeElement : treeElements ){
			if( treeElement.compareTo( tagTree.get(refTreePos+i++)) !=0 ) return false;
		}
		return true;
	}

	/**
	 * Tries whole seconds first; a value with fractional seconds fails at the dot and is read by
	 * the millisecond pattern. Returns null when neither pattern matches, including for null
	 * input.
	 */
	public Date parseDate(String dateString) {
		  Date gpxDate = null;
		  try{
			  gpxDate = secondsDateFormat.parse(dateString);
		  } catch( Exception e){ }
		  try{
			  if( gpxDate == null ){
				  gpxDate = miliSecondsDateFormat.parse(dateString);
			  }
		  }catch( Exception e){ }
		  return gpxDate;
	}

	/**
	 * Forwards the counting stream's progress percentage to the listener unchanged.
	 */
	@Override
	public void updateInputStreamProgress(int percentage) {
        importListener.updateGPXParserProgress(percentage);
	}
}
