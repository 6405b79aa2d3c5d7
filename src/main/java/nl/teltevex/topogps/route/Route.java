/*
 * Holds a route as a list of tracks, each a list of RouteItem points, plus a list of waypoints and
 * descriptive, authorship, sharing and version metadata on top of the FolderItem fields. Points
 * are gathered through startTrack, addRouteItemToTrack and finishTrack. These fill a pending
 * currentTrack and then store it at a track index, while an optional RouteTrackListener is told of
 * each started track, added point and finished track. Length, duration, endpoints, average
 * position and loop status are derived from the track points, and length, time and the endpoints
 * are cached in fields. Parceling carries the metadata and the waypoint id counter but not the
 * track or waypoint lists.
 */
package nl.teltevex.topogps.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.coordinate.WGSRect;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.misc.MeasureFormatter;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.waypoint.Waypoint;

public class Route 
extends FolderItem 
implements android.os.Parcelable {
	/**
	 * Counter behind waypoint ids: addWaypoint leaves it one greater than the highest id it has
	 * assigned or seen, and it is parceled along with the metadata.
	 */
	private int 		maxRID = 0;
	private double 		length;						// in km
	private double		time;						// in seconds
	private String 		description;
	private String 		keyWords;
	private String 		urlName;
	private String 		url;
	private String 		author;
	private String 		authorEmail;
	private String 		authorUrl;
	private String 		copyrightHolder;
	private int			copyrightYear;
	private String 		copyrightLicense;
	/**
	 * Cached endpoints. The getters refresh them from the first point of the first track and the
	 * last point of the last track when those exist, while distanceToStartOrFinishFromWGS reads
	 * the fields directly.
	 */
	private DBPoint	   	startPositionWGS;
	private DBPoint		finishPositionWGS;
	private WGSRect 	wgsBoundingBox;
	private int			uid;						// User ID
	private String 		uidPassword;
	private String 		uidSources;
	private int 		uidDirectSource;
	private String 		uidDirectSourcePassword;
	private String		topoGPSVersion;
	private int			dataVersion;
	private int			settings;
	private int			version;
	/**
	 * Stored tracks in order; a slot may hold an empty list placed by insertEmptyTrack, clearTrack
	 * or finishTrack(int).
	 */
	private ArrayList<ArrayList<RouteItem>> tracks;
	/**
	 * Track being recorded: set by startTrack or the first addRouteItemToTrack, and not part of
	 * tracks until finishTrack stores it and sets this back to null.
	 */
	private ArrayList<RouteItem> 			currentTrack;
	private ArrayList<Waypoint>				waypoints; 
	private RouteTrackListener				routeTrackListener;
	
	public Route() {
		this(false);
	}

	/**
	 * Starts with empty track and waypoint lists and sets the type code passed to
	 * FolderItem.setType.
	 */
	public Route(boolean isFolder){
		super(isFolder);
		reset();
		setType(3737);
	}
	
	/**
	 * Deep copy: metadata goes through the setters, which make new strings and points, and each
	 * waypoint and route item is copied rather than shared. Waypoints are re-added through
	 * addWaypoint, so maxRID is rebuilt from whatever ids the copies carry. The listener and
	 * currentTrack are not copied.
	 */
	public Route(Route route){
		super(route);
		reset();
		setDescription(route.getDescription());
		setKeyWords(route.getKeyWords());
		setUrl(route.getUrl());
		setUrlName(route.getUrlName());
		setAuthor(route.getAuthor());
		setAuthorEmail(route.getAuthorEmail());
		setAuthorUrl(route.getAuthorUrl());
		setCopyrightHolder(route.getCopyrightHolder());
		setCopyrightLicense(route.getCopyrightLicense());
		setCopyrightYear(route.getCopyrightYear());
		setLength(route.getLength());
		setTime(route.getTime());
		setStartPositionWGS(route.getStartPositionWGS());
		setFinishPositionWGS(route.getFinishPositionWGS());
		setWGSBoundingBox(route.getWGSBoundingBox());
		setUID(route.getUID());
		setTopoGPSversion(route.getTopoGPSVersion());
		setUIDDirectSource(route.getUIDDirectSource());
		setUIDDirectSourcePassword(route.getUIDDirectSourcePassword());
		setUIDPassword(route.getUIDPassword());
		setUIDSources(route.getUIDSources());
		setDataVersion(route.getDataVersion());
		setSettings(route.getSettings());
		setVersion(route.getVersion());
		// Presizes the lists to the source's sizes; this second reset replaces the lists made by
		// the first one.
		if (route.getTracks() != null && route.getWaypoints() != null ){
			reset(route.getTracks().size(), route.getWaypoints().size());
		} else {
			reset(0,0);
		}			
		for (Waypoint waypoint:route.getWaypoints()){
			addWaypoint(new Waypoint(waypoint));
		}
		for 	(ArrayList<RouteItem> track:route.getTracks()){
			ArrayList<RouteItem> newTrack = new ArrayList<RouteItem>(track.size());
			for (RouteItem routeItem:track){
				newTrack.add(new RouteItem(routeItem));
			}
			tracks.add(newTrack);
		}
	}
	
	public void setRouteTrackListener(RouteTrackListener routeTrackListener){
		this.routeTrackListener = routeTrackListener;
	}
	
	/**
	 * Clears the old lists before replacing them, so a caller still holding a previous list object
	 * sees it emptied. The capacities only presize the new lists.
	 */
	public void reset(int initialTrackCapacity, int initialWaypointCapacity){
		if (tracks != null){
			tracks.clear();
		}
		if (waypoints != null){
			waypoints.clear();
		}
		tracks      = new ArrayList<ArrayList<RouteItem>>(initialTrackCapacity);
		waypoints   = new ArrayList<Waypoint>(initialWaypointCapacity);
	}

	public void reset(){
		reset(1,1);
	}
	
	/**
	 * Adopts the caller's list object itself, not a copy; with a listener present, it clears the
	 * listener and replays every track into it.
	 */
	public void setTracks(ArrayList<ArrayList<RouteItem>> tracks){
		this.tracks = tracks;
		if (routeTrackListener != null){
			routeTrackListener.reset();
			examineTracks();
		}
	}
	
	public ArrayList<ArrayList<RouteItem>> getTracks(){
		return tracks;
	}
	
	/**
	 * Replays each stored track into the listener, bracketed by startTrack and finishTrack, then
	 * replays a non-empty currentTrack with only startTrack, leaving it open as live recording
	 * would. Any exception ends the replay silently.
	 */
	public void examineTracks(){
		if (routeTrackListener != null){
			try {
				for (ArrayList<RouteItem> track:tracks){
					routeTrackListener.startTrack();
					examineTrack(track);
					routeTrackListener.finishTrack();
				}
				if (currentTrack != null && currentTrack.size() > 0){
					routeTrackListener.startTrack();
					examineTrack(currentTrack);
				}
			} catch (Exception exc){
			}
		}
	}
	
	/**
	 * Replays one stored track and returns the path id the listener gave for it, or -1 when the
	 * index is out of range, no listener is set, or a call fails.
	 */
	public int examineTrack(int trackIndex){
		int pathID = -1;
		try {
			pathID = routeTrackListener.startTrack();
			examineTrack(tracks.get(trackIndex));
			routeTrackListener.finishTrack();
		} catch (Exception exc){
			pathID = -1;
		}
		return pathID;
	}
	
	private void examineTrack(ArrayList<RouteItem> track){
		for (RouteItem ri:track){
			routeTrackListener.addPointToTrack(ri.getPositionWGS());
		}
	}

	/**
	 * A waypoint with rid 0 or less takes the current maxRID, a larger rid raises maxRID to it,
	 * and maxRID is then incremented either way. Example: with maxRID 3, adding rid 0 assigns 3
	 * and leaves 4; adding rid 10 then leaves 11; adding rid 5 keeps 5 and leaves 12.
	 */
	public void addWaypoint(Waypoint waypoint){
		if(waypoint.getRID() <= 0){
			waypoint.setRID(maxRID);
		} else if (waypoint.getRID() > maxRID){
			maxRID = waypoint.getRID();
		}
		maxRID++;
		waypoints.add(waypoint);
	}

	public ArrayList<Waypoint> getWaypoints(){
		return waypoints;
	}

	/**
	 * Matches by rid only. The replacement is appended at the end of the list, and nothing is
	 * added when no waypoint carries that rid.
	 */
	public void replaceWaypoint(Waypoint waypoint){
		if(removeWaypoint(waypoint)){
			addWaypoint(waypoint);
		}
	}

	/**
	 * Removes only the first waypoint whose rid matches.
	 */
	public boolean removeWaypoint(Waypoint wp) {
		Iterator<Waypoint> waypointsIterator = waypoints.iterator();
		while (waypointsIterator.hasNext()){
			Waypoint waypoint = waypointsIterator.next();
			if (wp.getRID() == waypoint.getRID()){
				waypointsIterator.remove();
				return true;
			}
		}
		return false;
	}

	public boolean containsTracks(){
		return (tracks != null && tracks.size() > 0); 
	}

	public boolean containsWaypoints(){
		return (waypoints != null && waypoints.size() > 0); 
	}
	
	public boolean isEmpty(){
		return (containsWaypoints() == false && containsTracks() == false);
	}
	
	/**
	 * Replaces any unfinished currentTrack with a new empty one and returns the listener's path
	 * id, or -1 without a listener.
	 */
	public int startTrack(){
		currentTrack = new ArrayList<RouteItem>();
		return routeTrackListener!=null ? routeTrackListener.startTrack() : -1;
	}

	/**
	 * Stores a copy of the item but hands the listener the original item's position; a track is
	 * started implicitly when none is open.
	 */
	public void addRouteItemToTrack(RouteItem routeItem){
		if (currentTrack == null){
			startTrack();
		} 
		currentTrack.add(new RouteItem(routeItem));
		if (routeTrackListener != null){
			routeTrackListener.addPointToTrack(routeItem.getPositionWGS());
		}
	}
	
	/**
	 * Stores the open track after the last stored one.
	 */
	public void finishTrack(){
		finishTrack(tracks.size());
	}

	public boolean removeTrack(int index){
		if (index < 0 || index >= tracks.size()){
			return false;
		}
		try {
			tracks.remove(index);
		} catch (Exception exc){
			return false;
		}
		return true;
	}
	
	/**
	 * Empties an existing slot. For an index past the end it calls insertEmptyTrack, which accepts
	 * only an index equal to the size, so exactly one slot past the end adds a track and larger
	 * indices change nothing.
	 */
	public void clearTrack(int index){
		if (index < 0){
			return;
		}
		ArrayList<RouteItem> emptyTrack = new ArrayList<RouteItem>();
		if (index < tracks.size()){
			tracks.set(index, emptyTrack);
		} else {
			insertEmptyTrack(index);
		}
	}

	public void insertEmptyTrack(int index){
		ArrayList<RouteItem> emptyTrack = new ArrayList<RouteItem>(); 
		if (index < 0 || index > tracks.size()){
			return;
		}
		tracks.add(index, emptyTrack);
	}
	
	/**
	 * Overwrites the slot at index rather than inserting. Example: with 2 stored tracks and index
	 * 4, slots 2, 3 and 4 are filled with empty tracks and slot 4 is then replaced by
	 * currentTrack. With no open track or a negative index, nothing happens and the listener is
	 * not told.
	 */
	public void finishTrack(int index){
		if (currentTrack == null){
			return;
		}
		if (index < 0){
			return;
		}
		if (index >= tracks.size()){
			
			// The index lies beyond the track list:
			// add empty tracks until reaching the requested index position.
			
			for (int i=tracks.size();i<=index;i++){
				insertEmptyTrack(i);
			}
		}
		tracks.set(index, currentTrack);
		// Clearing currentTrack closes recording; the next addRouteItemToTrack starts a new track.
		currentTrack = null;
		if (routeTrackListener != null){
			routeTrackListener.finishTrack();
		}
	}
	
	/**
	 * Drops every zero-length track, which shifts the indices of later tracks down.
	 */
	public void removeEmptyTracks(){
		Iterator<ArrayList<RouteItem>> trackIterator = tracks.iterator();
		while (trackIterator.hasNext()){
			ArrayList<RouteItem> track  = trackIterator.next();
			if (track.size() == 0){
				trackIterator.remove();
			}
		}
	}
	public double getLength(){
		return length;
	}
	
	public void setLength(double length){
		this.length = length;
	}
	
	/**
	 * Sums wgsDistance between consecutive points inside each track, so the gap from one track's
	 * end to the next track's start is not counted. The result is cached in length, which isLoop
	 * and suggestedTitleWithRouteTypes read.
	 */
	public double computeLength(){
		if (tracks == null){
			return 0.0;
		}
		double length = 0.0;
		for (ArrayList<RouteItem> track:tracks){
			RouteItem riFrom = null;
			RouteItem riTo   = null;
			// riFrom trails riTo by one item, so the first point of a track adds nothing and a
			// track of n points adds n-1 segments.
			for (RouteItem routeItem:track){
				riFrom = riTo;
				riTo   = routeItem;
				if (riFrom != null && riTo != null){
					length += Coordinate.wgsDistance(riFrom.getPositionWGS(), riTo.getPositionWGS());
				}
			}
		}
		setLength(length);
		return length;
	}
	
	/**
	 * Takes the highest getSpeed over all points, starting from 0, so negative speeds never win;
	 * an exception returns the maximum found so far.
	 */
	public double getMaxSpeed(){
		double maxSpeed = 0;
		try {
			for (ArrayList<RouteItem> track:tracks){
				for (RouteItem routeItem:track){
					if (routeItem.getSpeed() > maxSpeed){
						maxSpeed = routeItem.getSpeed();
					}
				}
			}

		} catch (Exception exc){
		}
		return maxSpeed;
	}

	public double getTime(){
		return time;
	}
	
	public void setTime(double time){
		this.time = time;
	}

	/**
	 * Sums, per track, the last timestamp minus the first in seconds, so pauses between tracks are
	 * excluded, and caches the sum in time. Example: a track whose end timestamps differ by
	 * 1,800,000 ms adds 1800. Any exception, such as a missing timestamp, resets the whole result
	 * to 0.
	 */
	public double computeTime(){
		time = 0.0;
		try {
			for (ArrayList<RouteItem> track:tracks){
				if (track.size() > 1){ // A single point has no duration
					RouteItem start  = track.get(0);
					RouteItem finish = track.get(track.size()-1);
					time += (double)(finish.getTimeStamp().getTime() - start.getTimeStamp().getTime())/1000.0;
				}
			}
		} catch (Exception exc){
			time = 0.0;
		}
		return time;
	}
	
	public String getDescription(){
		return description;
	}
	
	/**
	 * Stores a new String built from the argument and keeps null as null; the other string setters
	 * down to setCopyrightLicense follow the same pattern.
	 */
	public void setDescription(String description){
		if (description == null){
			this.description = null;
		} else {
			this.description = new String(description);			
		}
	}

	public String getKeyWords(){
		return keyWords;
	}
	
	public void setKeyWords(String keyWords){
		if (keyWords == null){
			this.keyWords = null;
		} else {
			this.keyWords = new String(keyWords);
		}
	}

	public String getUrlName(){
		return urlName;
	}
	
	public void setUrlName(String urlName){
		if (urlName == null){
			this.urlName = null;
		} else {
			this.urlName = new String(urlName);
		}
	}

	public String getUrl(){
		return url;
	}
	
	public void setUrl(String url){
		if (url == null){
			this.url = null;
		} else {
			this.url = new String(url);	
		}
	}

	public String getAuthor(){
		return author;
	}
	
	public void setAuthor(String author){
		if (author == null ){
			this.author = null;
		} else {
			this.author = new String(author);
		}
	}

	public String getAuthorEmail(){
		return authorEmail;
	}
	
	public void setAuthorEmail(String email){
		if (email == null){
			this.authorEmail = null;
		} else {
			this.authorEmail = new String(email);
		}
	}

	public String getAuthorUrl(){
		return authorUrl;
	}
	
	public void setAuthorUrl(String url){
		if (url == null){
			this.authorUrl = null;
		} else {
			this.authorUrl = new String(url);
		}
	}

	public String getCopyrightHolder(){
		return copyrightHolder;
	}
	
	public void setCopyrightHolder(String holder){
		if (holder == null){
			this.copyrightHolder = null;
		} else {
			this.copyrightHolder = new String(holder);
		}
	}

	public int getCopyrightYear(){
		return copyrightYear;
	}
	
	public void setCopyrightYear(int year){
		this.copyrightYear = year;
	}

	public String getCopyrightLicense(){
		return copyrightLicense;
	}
	
	public void setCopyrightLicense(String license){
		if (license == null){
			this.copyrightLicense = null;
		} else {
			this.copyrightLicense = new String(license);
		}
	}
	
	public void setStartPositionWGS(DBPoint wgs){
		startPositionWGS = new DBPoint(wgs);
	}
	
	/**
	 * Refreshes the cached start from the first point of the first track. Only that track is
	 * checked, so an empty first track or no tracks leaves the last cached or set value, which may
	 * be null.
	 */
	public DBPoint getStartPositionWGS(){
		if (tracks != null){
			if (tracks.size() > 0){
				ArrayList<RouteItem> track = tracks.get(0);
				if (track.size() > 0){
					RouteItem routeItem = track.get(0);
					setStartPositionWGS(routeItem.getPositionWGS());
				}
			}
		}
		return startPositionWGS;
	}

	/**
	 * Refreshes the cached finish from the last point of the last track only; otherwise the last
	 * cached or set value is returned.
	 */
	public DBPoint getFinishPositionWGS(){
		
		if (tracks!= null){
			if (tracks.size() > 0){				
				ArrayList<RouteItem> track = tracks.get(tracks.size()-1);
				if (track.size() > 0){
					RouteItem routeItem = track.get(track.size()-1);
					setFinishPositionWGS(routeItem.getPositionWGS());
				}
			}
		}
		return finishPositionWGS;
	}
	
	public void setFinishPositionWGS(DBPoint wgs){
		finishPositionWGS = new DBPoint(wgs);
	}
	
	/**
	 * A positive uid is what isSharedWithTopoGPS and canBeSharedWithTopoGPS test for.
	 */
	public void setUID(int uid){this.uid = uid;}
	public int getUID(){return uid;}

	public String getUIDPassword(){return uidPassword;}
	public String getUIDDirectSourcePassword(){return uidDirectSourcePassword;}
	public int getUIDDirectSource(){return uidDirectSource;}
	public String getUIDSources(){return uidSources;}
	
	public void setUIDPassword(String uidPassword){this.uidPassword = uidPassword;}
	public void setUIDDirectSourcePassword(String directSourcePassword){uidDirectSourcePassword = directSourcePassword;}
	public void setUIDDirectSource(int uidDirectSource){this.uidDirectSource = uidDirectSource;}

	/**
	 * Unlike the string setters above, a null argument here leaves the previous value unchanged.
	 */
	public void setUIDSources(String uidSources){if (uidSources != null) this.uidSources =  new String(uidSources);} 
	public void setTopoGPSversion(String version){if (version != null) topoGPSVersion =  new String(version);}

	public void setSettings(int settings){this.settings = settings;}
	public void setDataVersion(int dataVersion){this.dataVersion = dataVersion;}

	public int getDataVersion(){return dataVersion;}
	public int getSettings(){return settings;}
	public String getTopoGPSVersion(){return topoGPSVersion;}
	public int getVersion(){return version;}
	public void setVersion(int version){this.version = version;}

	
	public void setWGSBoundingBox(WGSRect wgsRect){
		if (wgsRect == null){
			wgsBoundingBox = null;
		} else {
			wgsBoundingBox = new WGSRect(wgsRect);
		}
	}
	
	/**
	 * Returns a new WGSRect built from the stored box, or null when none is set.
	 */
	public WGSRect getWGSBoundingBox(){
		return wgsBoundingBox == null ? null : new WGSRect(wgsBoundingBox);
	}

	/**
	 * Calls computeLength, so printing a route also overwrites the cached length.
	 */
	public String toString(){
		return super.toString() +
				"\nDescription:\n" + description +
				"\nLength: " + computeLength() + " km"; 
	}
	
	public void printTrackSummary(){
		TL.v(this,"Route contains "+tracks.size()+" tracks.");
		for (int trackID=0; trackID < tracks.size(); trackID++){
			ArrayList<RouteItem> track = tracks.get(trackID);
			if (track.size() == 0){
				TL.v(this, trackID + ": empty");
			} else if (track.size() == 1){
				TL.v(this, trackID + ": 1 point: " + track.get(0).getPositionWGS());				
			} else {
				int last = track.size()-1;
				TL.v(this, trackID + ": "+ track.size() +" points: from=" + track.get(0).getPositionWGS() + " to="+track.get(last).getPositionWGS());
			}
		}		
	}
	/**
	 * Counts point as on the line when its perpendicular distance to the line through start and
	 * finish is below 1 unit of the planar coordinates. The angle alpha at start comes from the
	 * dot product divided by the two lengths, and y times sin(alpha) is that distance. Example:
	 * start (0,0), finish (10,0), point (5,0.5) gives y≈5.025 and sin(alpha)≈0.0995, so d≈0.5 and
	 * the point is within. The line is unbounded, so a point beyond either end also counts when
	 * close to it. Any zero distance among the three also counts as within.
	 */
	private boolean liesWithinLine(DBPoint point, DBPoint start, DBPoint finish){
		double x = Coordinate.euclideanDistance(start, finish);
		double y = Coordinate.euclideanDistance(start, point);
		double l = Coordinate.euclideanDistance(point, finish);
		DBPoint X = new DBPoint();
		DBPoint Y = new DBPoint();
		
		boolean withinLine = true;
		if (x != 0.0 && y != 0.0 && l != 0.0){
			// Distance of the point to the line from start to finish
			
			X.x = finish.x - start.x;
			X.y = finish.y - start.y;
  
			Y.x = point.x - start.x;
			Y.y = point.y - start.y;
		
			double alpha = Math.acos((X.x * Y.x + X.y * Y.y)/(x*y));
			double d = y * Math.sin(alpha);
			
			withinLine = (Math.abs(d) < 1.0);
		}
		
		return (withinLine);
	}
	
	/**
	 * Converts each point with coordinate.wgs2rd so liesWithinLine works in planar units, keeping
	 * rdPoints index-aligned with track. Each pass slides a window of three consecutive points and
	 * removes the middle one when it lies near the line of its neighbours. After a removal the
	 * indices still advance by one, so the window moves over the thinned list. Passes repeat until
	 * one removes nothing or three or fewer points remain at its start.
	 */
	private void compressTrack(ArrayList<RouteItem> track, Coordinate coordinate){
		ArrayList<DBPoint> rdPoints = new ArrayList<DBPoint>();
		for (RouteItem routeItem:track){
			DBPoint rd = coordinate.wgs2rd(routeItem.getPositionWGS());
			rdPoints.add(rd);
		}
		
		TL.v(this, "SIZE BEFORE COMPRESSION: "+track.size());
		
		int currentTrackCount;
		do {
			int startID  = 0;
			int middleID = 1; 
			int finishID = 2;
			currentTrackCount = track.size();
			if (currentTrackCount <= 3){
				break;
			}
			
			// The bound is re-read each step because removals shrink the track during the pass.
			for (;finishID<track.size();finishID++){
				DBPoint start  = rdPoints.get(startID);
				DBPoint middle = rdPoints.get(middleID);
				DBPoint finish = rdPoints.get(finishID);
				if (liesWithinLine(middle, start, finish) == true){
					track.remove(middleID);
					rdPoints.remove(middleID);
				}
				startID++;
				middleID++;
			}
		} while (currentTrackCount!=track.size());
		TL.v(this, "SIZE AFTER COMPRESSION: "+track.size());
	}
	
	/**
	 * Compresses every stored track in place; the open currentTrack is not touched.
	 */
	public void compressTracks(Coordinate coordinate){
		for (ArrayList<RouteItem> track:tracks){
			compressTrack(track, coordinate);
		}
	}
	
	/**
	 * Splits the track after pointIndex. A new point at cutPosition takes the timestamp of item
	 * pointIndex, and copies of it end the first half and start the new track inserted right
	 * after. Example: points 0 to 4 cut at pointIndex 1 leave 0, 1, cut and a new track cut, 2, 3,
	 * 4. Nothing happens when pointIndex is the last point or beyond it, and a bad trackIndex is
	 * swallowed by the catch.
	 */
	public void cutTrack(int trackIndex, int pointIndex, DBPoint cutPosition){
		try {
			ArrayList<RouteItem> track = tracks.get(trackIndex);
			ArrayList<RouteItem> newTrack = new ArrayList<RouteItem>();
			RouteItem cutPoint  = new RouteItem(cutPosition);
			
			if (pointIndex +1 < track.size()){
				RouteItem lastPoint = track.get(pointIndex);
				cutPoint.setTimeStamp(lastPoint.getTimeStamp()); // just copy timestamp from last item
						
				newTrack.add(new RouteItem(cutPoint));
				
				while (track.size() != pointIndex +1){
					newTrack.add(track.get(pointIndex+1));
					track.remove(pointIndex+1);
				}
				track.add(new RouteItem(cutPoint));
				tracks.add(trackIndex+1, newTrack);
			}
		} catch (Exception exc){
		}
	}
	
	public boolean isSharedWithTopoGPS(){
		return (uid > 0);
	}
	
	/**
	 * True when the version string's first character parses as a number above zero: one starting
	 * with 2 gives true, and one starting with 0, a letter or nothing gives false.
	 */
	public boolean isMadeWithTopoGPS(){
		boolean val = false;
		TL.v(this, "IS MADE WITH TOPO GPS: "+topoGPSVersion);
		if (topoGPSVersion != null){
			try {
				double v = Double.parseDouble(topoGPSVersion.substring(0,1));
				val = (v > 0);
			} catch (Exception exc){
				val = false;
			}
		}
		return val;
	}
	
	/**
	 * Decides by the most specific id present: a positive direct source needs its password,
	 * otherwise a positive uid needs its password, otherwise the route must pass
	 * isMadeWithTopoGPS.
	 */
	public boolean canBeSharedWithTopoGPS(){
		boolean val = true;
		if (uidDirectSource > 0){
			if (uidDirectSourcePassword == null){
				val = false;
			}
		} else if (uid > 0 ){
			if (uidPassword == null){
				val = false;
			}
		} else {
			if (isMadeWithTopoGPS() == false){
				val = false;
			}
		}
		return val;
	}
	
	/**
	 * Returns the smaller of the distances from wgs to the cached start and finish, or NaN when
	 * either is unset or wgs fails WGSPoint.isValid. It uses whatever the getters or setters last
	 * stored.
	 */
	public double distanceToStartOrFinishFromWGS(DBPoint wgs){
		
		double   distanceKm = Double.NaN;
		if (startPositionWGS != null && finishPositionWGS != null && WGSPoint.isValid(wgs)){
			double dStart   = Coordinate.wgsDistance(wgs, startPositionWGS);
			double dFinish  = Coordinate.wgsDistance(wgs, finishPositionWGS);
			distanceKm = Math.min(dStart, dFinish);
		}
		return distanceKm;
	}
	
	/**
	 * Joins type name, formatted length and creation date with spaces. Length is computed first if
	 * it is still zero, the current time stands in when there is no creation date, and any failure
	 * returns null.
	 */
	public String suggestedTitleWithRouteTypes(RouteTypes routeTypes, DateFormat dateFormat){
		String title = null;
		try {
			String typeStr = routeTypes.getNameForType(getType());
			if (length == 0.0){
				this.computeLength();
			}
			String distanceStr = MeasureFormatter.formatLength(length);

			Date date = getCreationDate();
			if (date == null){
				date = new Date();
			}
			title = typeStr + " " + distanceStr + " " + dateFormat.format(date);
		} catch (Exception exc){}
		return title;
	}
	
	/**
	 * Averages latitude into x and longitude into y over every point of every track; returns null
	 * when there are no tracks or a failure occurs.
	 */
	public DBPoint getAveragePositionWGS(){
		DBPoint averagePosition = null;
		if (containsTracks() == false){
			return averagePosition;
		}
		try {
			averagePosition = new DBPoint(0,0);
			int points = 0;
			for (ArrayList<RouteItem> track:tracks){
				for (RouteItem routeItem:track){
					averagePosition.x += routeItem.getLat();
					averagePosition.y += routeItem.getLon();
					points++;
				}
			}
			averagePosition.x /= (double) points;
			averagePosition.y /= (double) points;
		} catch (Exception exc){
			averagePosition = null;
		}
		
		return averagePosition;
	}
	
	/**
	 * The ends must be close relative to the cached length: under 0.05 km apart for routes longer
	 * than 0.05 km, or under 0.25 km apart for routes longer than 10 km. Example: ends 0.2 km
	 * apart make a 12 km route a loop but not a 5 km one. Length stays 0 until computeLength or
	 * setLength has run, and the getters refresh the cached endpoints as a side effect.
	 */
	public boolean isLoop(){
		boolean isLoop = false;
		DBPoint start  = getStartPositionWGS();
		DBPoint finish = getFinishPositionWGS();
		if (WGSPoint.isValid(start) && WGSPoint.isValid(finish)){
			if (Coordinate.wgsDistance(start, finish) < 0.05 && length > 0.05){
				isLoop = true;
			} else if (Coordinate.wgsDistance(start, finish) < 0.25 && length > 10.0){
				isLoop = true;
			}
		}
		return isLoop;
	}
	
    /**
     * Lets Android rebuild routes from parcels through the Parcel constructor.
     */
    public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    // Restore from a parcel
    public Route(Parcel in){
    	super(in);
    	// Gives fresh empty track and waypoint lists, since neither list is carried in the parcel.
    	reset();
    	
    	// FolderItem is already read by FolderItem

    	// Don't read routeTrackListener
    	
		// Read the other class members:

    	length 			 = in.readDouble();
		time 			 = in.readDouble();
    	// Reads must follow writeToParcel's order exactly; one field out of order shifts every
    	// later value.
    	description      = (String) in.readValue(String.class.getClassLoader());
    	keyWords         = (String) in.readValue(String.class.getClassLoader());
    	url              = (String) in.readValue(String.class.getClassLoader());
    	urlName          = (String) in.readValue(String.class.getClassLoader());
    	author           = (String) in.readValue(String.class.getClassLoader());
    	authorEmail      = (String) in.readValue(String.class.getClassLoader());
    	authorUrl        = (String) in.readValue(String.class.getClassLoader());
    	copyrightHolder  = (String) in.readValue(String.class.getClassLoader());
		copyrightYear    = in.readInt();
    	copyrightLicense = (String) in.readValue(String.class.getClassLoader());
    	startPositionWGS = DBPoint.readFromParcel(in);
    	finishPositionWGS= DBPoint.readFromParcel(in);
    	uid	= in.readInt();
    	uidPassword = (String) in.readValue(String.class.getClassLoader());

    	uidSources 			  = (String) in.readValue(String.class.getClassLoader());
    	uidDirectSource		  = in.readInt();
    	uidDirectSourcePassword = (String) in.readValue(String.class.getClassLoader());

    	topoGPSVersion        = (String) in.readValue(String.class.getClassLoader());
		dataVersion = in.readInt();
		settings    = in.readInt();
		version     = in.readInt();
		
		// Restores the waypoint id counter.
		maxRID      = in.readInt();
		
		wgsBoundingBox = WGSRect.readFromParcel(in);
	}

    
    /**
     * Writes the fields in the exact order the Parcel constructor reads them; strings go through
     * writeValue so that null values are preserved.
     */
    @Override
	public void writeToParcel(Parcel out, int flags) {
    	super.writeToParcel(out, flags);

    	// FolderItem is already written by super
    	
    	// Don't write routeTrackListener

    	// Write the other class members:

    	out.writeDouble(length);
    	out.writeDouble(time);
    	out.writeValue(description);
		out.writeValue(keyWords);
		out.writeValue(url);
		out.writeValue(urlName);
		out.writeValue(author);
		out.writeValue(authorEmail);
		out.writeValue(authorUrl);
		out.writeValue(copyrightHolder);
		out.writeInt(copyrightYear);
		out.writeValue(copyrightLicense);
		
		DBPoint.writeToParcel(startPositionWGS, out);
		DBPoint.writeToParcel(finishPositionWGS, out);
		out.writeInt(uid);
		out.writeValue(uidPassword);
		out.writeValue(uidSources);
		out.writeInt(uidDirectSource);
		out.writeValue(uidDirectSourcePassword);

		out.writeValue(topoGPSVersion);
		out.writeInt(dataVersion);
		out.writeInt(settings);
		out.writeInt(version);
		out.writeInt(maxRID);
		
		WGSRect.writeToParcel(wgsBoundingBox, out);
	}
    
	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
        return 0;
	}
}
