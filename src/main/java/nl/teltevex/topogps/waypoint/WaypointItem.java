/*
 * Holds one waypoint's position, title, description, type, route ID, address parts and measured
 * values with their accuracies, and can be serialized. Measured values start as NaN, meaning not
 * set, and accuracyShape starts at 0. Every string setter ignores null, so passing null never
 * clears a value that is already set.
 */
package nl.teltevex.topogps.waypoint;

import java.io.Serializable;

import nl.teltevex.topogps.coordinate.DBPoint;

public class WaypointItem implements Serializable {

/**
 * Changing this makes previously serialized instances fail to deserialize.
 */
private static final long serialVersionUID = 1L;
private double lat,lon,altitude=Double.NaN,elevation=Double.NaN,direction=Double.NaN;
private double horizontalAccuracyParallelToDirection=Double.NaN, horizontalAccuracyPerpendicularToDirection=Double.NaN,altitudeAccuracy=Double.NaN;
private double elevationAccuracy =Double.NaN, directionAccuracy=Double.NaN;
private String title,description;
private int type,RID;
private int accuracyShape=0;
private String street,town,state,country; 


/**
 * The point's x is stored as lat and its y as lon; getPositionWGS builds them back in the same
 * order.
 */
public void setPositionWGS(DBPoint positionWS) {
	lat=positionWS.x;
	lon=positionWS.y;
}

public DBPoint getPositionWGS() {
	// A new DBPoint on each call, so callers cannot change the stored coordinates through it.
	return new DBPoint(lat,lon);
}

public void setDescription(String descr) {
	// A null argument keeps the previous description; otherwise a distinct String copy is stored.
	if (descr!=null) {
		description=new String(descr);
	}
}

public String getDescription() {
	return description;
}

public void setTitle(String ttl) {
	if (ttl!=null) {
		title=new String(ttl);
	}
}

public String getTitle() {
	return title;
}

public void setType(int tp) {
	type=tp;
}

public int getType() {
	return type;
}

public void setRID(int rid) {
	RID=rid;
}

public int getRID() {
	return RID;
}

public void setStreet(String street) {
	if (street!=null) {
		this.street=new String(street);
	}
}

public void setTown(String town) {
	if (town!=null) {
		this.town=new String(town);
	}
}

public void setState(String state) {
	if (state!=null) {
		this.state=new String(state);
	}
}

public void setCountry(String country) {
	if (country!=null) {
		this.country=new String(country);
	}
}

public String getStreet() {
	return street;
}

public String getTown() {
	return town;
}

public String getState() {
	return state;
}

public String getCountry() {
	return country;
}

public double getAltitude() {
	return altitude;
}

public double getElevation() {
	return elevation;
}

public double getDirection() {
	return direction;
}

public double getHoriziontalAccuracyParallelToDirection() {
	return horizontalAccuracyParallelToDirection;
}

public double getHoriziontalAccuracyPerpendicularToDirection() {
	return horizontalAccuracyPerpendicularToDirection;
}
public double getAltitudeAccuracy() {
	return altitudeAccuracy;
}

public double getElevationAccuracy() {
	return elevationAccuracy;
}


public int getAccuracyShape() {
	return accuracyShape;
}

public void setAltitude(double altitude) {
	this.altitude = altitude;
}

public void setDirection(double direction) {
	this.direction = direction;
}

public void setElevation(double elevation) {
	this.elevation = elevation;
}

public void setHorizontalAccuracyParallelToDirection(
		double horizontalAccuracyParallelToDirection) {
	this.horizontalAccuracyParallelToDirection = horizontalAccuracyParallelToDirection;
}

public void setHorizontalAccuracyPerpendicularToDirection(
		double horizontalAccuracyPerpendicularToDirection) {
	this.horizontalAccuracyPerpendicularToDirection = horizontalAccuracyPerpendicularToDirection;
}

public void setAltitudeAccuracy(double altitudeAccuracy) {
	this.altitudeAccuracy = altitudeAccuracy;
}

public void setElevationAccuracy(double elevationAccuracy) {
	this.elevationAccuracy = elevationAccuracy;
}

public void setAccuracyShape(int accuracyShape) {
	this.accuracyShape = accuracyShape;
}

public double getDirectionAccuracy() {
	return directionAccuracy;
}

public void setDirectionAccuracy(double directionAccuracy) {
	this.directionAccuracy = directionAccuracy;
}

}
