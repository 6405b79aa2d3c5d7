/*
 * Holds one point of a route or recording: a WGS latitude and longitude, an optional timestamp,
 * and altitude, elevation, accuracy and speed values. Every quantity that is never set stays NaN,
 * so NaN means "unknown". The copy constructor passes each value through the public setters, so
 * the copy gets its own Date and its own position values.
 */
package nl.teltevex.topogps.route;

import java.io.Serializable;
import java.util.Date;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;

public class RouteItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * NaN until set; a null DBPoint passed to setPositionWGS also resets both to NaN.
	 */
	private double lat = Double.NaN;
	private double lon = Double.NaN;
	
	private Date timeStamp;
	
	private double altitude = Double.NaN;
	private double elevation = Double.NaN;
	private double horizontalAccuracy = Double.NaN;
	private double altitudeAccuracy = Double.NaN;
	private double elevationAccuracy = Double.NaN;
	private double speed = Double.NaN;

	
	/**
	 * The values are stored as given, with no range check.
	 */
	public RouteItem(double latWgs, double lonWgs) {
		lat = latWgs;
		lon = lonWgs;
	}
	
	public RouteItem(DBPoint positionWGS) {
		setPositionWGS(positionWGS);
	}
	
	/**
	 * The timestamp getter returns the source's Date, and setTimeStamp wraps it in a new Date.
	 * Later changes to the source's Date therefore do not reach the copy.
	 */
	public RouteItem(RouteItem fromRouteItem){
		
		// geo
		setPositionWGS(fromRouteItem.getPositionWGS());
		setAltitude(fromRouteItem.getAltitude());
		setElevation(fromRouteItem.getElevation());
		
		setTimeStamp(fromRouteItem.getTimeStamp());
		
		// quality
		setHorizontalAccuracy(fromRouteItem.getHorizontalAccuracy());
		setSpeed(fromRouteItem.getSpeed());
		setAltitudeAccuracy(fromRouteItem.getAltitudeAccuracy());
		setElevationAccuracy(fromRouteItem.getElevationAccuracy());
	}
	
	// geo
	public void setPositionWGS(DBPoint positionWGS){
		if (positionWGS == null){
			lat = Double.NaN;
			lon = Double.NaN;
		} else{
			// DBPoint x carries latitude and y carries longitude. For example, DBPoint(52.1, 5.3)
			// gives lat 52.1 and lon 5.3.
			lat = positionWGS.x;
			lon = positionWGS.y;
		}
	}
	
	public DBPoint getPositionWGS(){
		// A new DBPoint is built on each call, so a caller that edits it does not change this
		// item.
		return new DBPoint(lat,lon);
	}
	public double getLat(){
		return lat;
	}

	public double getLon(){
		return lon;
	}


	public DBPoint getPositionxyInCoordinate(Coordinate co)
	{
		// Projects the WGS position with the given Coordinate, which must not be null.
		return co.wgs2xy(getPositionWGS());
	}
	

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		if (timeStamp == null){
			this.timeStamp = null;
		} else{
			// Only the milliseconds are kept, in a fresh Date, so the caller's Date object is
			// never held.
			this.timeStamp = new Date(timeStamp.getTime());
		}
	}

	public void setAltitude(double altitude){
		this.altitude = altitude;		
	}
	
	public void setElevation(double elevation){
	    this.elevation = elevation;
	}
	public double getAltitude() {
		return altitude;
	}

	public double getElevation() {
		return elevation;
	}

	public void setHorizontalAccuracy(double horizontalAccuracy) {
		this.horizontalAccuracy = horizontalAccuracy;
	}

	public void setAltitudeAccuracy(double altitudeAccuracy) {
		this.altitudeAccuracy = altitudeAccuracy;
	}
	public void setElevationAccuracy(double elevationAccuracy) {
		this.elevationAccuracy = elevationAccuracy;
	}

	
	public double getHorizontalAccuracy() {
		return horizontalAccuracy;
	}

	public double getAltitudeAccuracy() {
		return altitudeAccuracy;
	}

	public double getElevationAccuracy() {
		return elevationAccuracy;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	/**
	 * Only position, timestamp, horizontal accuracy and speed are printed; the altitude, elevation
	 * and their accuracies are left out, and unset values print as NaN.
	 */
	public String toString(){
		
		StringBuilder  sb = new StringBuilder();  
		
		sb.append("lat=");
		sb.append(lat);
		sb.append(" lon="); 
		sb.append(lon);
		sb.append(" timestamp=");
        sb.append(timeStamp);
        sb.append(" hAcc=");
        sb.append(horizontalAccuracy);
        sb.append(" speed=");
        sb.append(speed);
        
        return sb.toString();  
        
	}
}
