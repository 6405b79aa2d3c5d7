/*
 * Abstract base for the dashboard panels. It stores the latest value of each measured quantity,
 * and each setter calls a matching isUpdated hook that subclasses override to refresh their views.
 * All values start as NaN, meaning no value yet. The hooks do nothing here, so a subclass
 * overrides only the ones it displays. Subclasses must also attach their views in addChildViews.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;

public abstract class DashboardPanel extends FixedLayout {
	
	/**
	 * Two layouts: short (MODUS_SHORT) and long (MODUS_LONG).
	 */
	
	public static final int MODUS_SHORT                 = 0;
	public static final int MODUS_LONG                  = 1;

	public static final int ROUTE_DISTANCE_MODUS_ROUTES  = 0;
	public static final int ROUTE_DISTANCE_MODUS_PLANNED = 1;

	/**
	 * NaN marks a value that is unset or unknown; subclasses check for it to blank their labels.
	 */
	protected double speed           = Double.NaN;
	protected double maxSpeed        = Double.NaN;
	protected double averageSpeed    = Double.NaN;
	protected double recordTime      = Double.NaN;
	protected double routeDistance   = Double.NaN;
	protected double recordDistance  = Double.NaN;
	protected double plannedDistance = Double.NaN;
	protected double altitude        = Double.NaN;
	protected double elevation       = Double.NaN;
	protected DBPoint   positionWGS      = null;
	/**
	 * Starts in planned mode; subclasses use this to choose which distance their route display
	 * shows.
	 */
	protected int   routeDistanceModus   = ROUTE_DISTANCE_MODUS_PLANNED;

	protected int   modus;

	public abstract void addChildViews();

	public DashboardPanel(Context context, int modus) {
		super(context);
		this.modus = modus;
	}

	/**
	 * An invalid point clears the position to null, and a valid one is stored as a new DBPoint
	 * built from the argument. The hook runs in both cases.
	 */
	public final void setPositionWGS(DBPoint positionWGS){
		if(WGSPoint.isValid(positionWGS)){
			this.positionWGS = new DBPoint(positionWGS);
		} else {
			this.positionWGS = null;
		}
		isUpdatedPositionWGS();
	}
	/**
	 * The setters are final, so a subclass cannot skip storing the value before its hook runs.
	 */
	public final void setSpeed(double speed){
		this.speed = speed;
		isUpdatedSpeed();
	}
	public void setRouteDistanceModus(int modus){
		this.routeDistanceModus = modus;
		// Both hooks are called because a mode change can affect what either distance display
		// shows.
		isUpdatedRouteDistance();
		isUpdatedPlannedDistance();
	}
	public final void setAverageSpeed(double averageSpeed){
		this.averageSpeed = averageSpeed;
		isUpdatedAverageSpeed();
	}
	public final void setMaximumSpeed(double maxSpeed){
		this.maxSpeed = maxSpeed;
		isUpdatedMaximumSpeed();
	}
	public final void setRecordTime(double recordTime){
		this.recordTime = recordTime;
		isUpdatedRecordTime();
	}
	public final void setRouteDistance(double routeDistance){
		this.routeDistance = routeDistance;
		isUpdatedRouteDistance();
	}
	public final void setPlannedDistance(double plannedDistance){
		this.plannedDistance = plannedDistance;
		isUpdatedPlannedDistance();
	}	
	public final void setRecordDistance(double recordDistance){
		this.recordDistance = recordDistance;
		isUpdatedRecordDistance();
	}
	public final void setAltitude(double altitude){
		this.altitude = altitude;
		isUpdatedAltitude();
	}

	public final void setElevation(double elevation){
		this.elevation = elevation;
		isUpdatedElevation();
	}


	protected void isUpdatedPositionWGS(){}
	protected void isUpdatedSpeed(){}
	protected void isUpdatedAverageSpeed(){}
	protected void isUpdatedMaximumSpeed(){}
	protected void isUpdatedRouteDistance(){}
	protected void isUpdatedPlannedDistance(){}
	protected void isUpdatedRecordDistance(){}
	protected void isUpdatedRecordTime(){}
	protected void isUpdatedElevation(){}
	protected void isUpdatedAltitude(){}	


}
