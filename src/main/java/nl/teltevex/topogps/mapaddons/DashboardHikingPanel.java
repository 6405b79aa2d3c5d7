/*
 * Shows four value buttons on the hiking dashboard: a multi-purpose speedometer, a recording
 * clock, a route distance and a recorded distance. The base DashboardPanel stores incoming values
 * and calls the isUpdated hooks overridden here. Each hook pushes the stored value into the
 * matching button and sets a short label, which is left empty when the value is NaN. Tapping the
 * speedometer cycles it through speed, average, maximum and altitude. Clicks on the other buttons
 * go to the listener passed in.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.view.ViewGroup;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.misc.DisplayProperties;

public class DashboardHikingPanel extends DashboardPanel implements TopoButtonListener {

	// speedMeter settings
	private static final int SPEED_BUTTON_MODUS_SPEED = 0;
	private static final int SPEED_BUTTON_MODUS_AVERAGE = 1;
	private static final int SPEED_BUTTON_MODUS_MAX = 2;
	private static final int SPEED_BUTTON_MODUS_ALTITUDE = 3;
	private static final int NUMBER_OF_SPEED_BUTTON_MODI = 4;
	/**
	 * Current speedometer mode, one of the four constants above; setSpeedButtonModus keeps it in
	 * range with a modulo.
	 */
	private int speedButtonModus = SPEED_BUTTON_MODUS_SPEED;

	private ValueUnitButton speedoMeter;
	private ValueUnitButton clock;
	private ValueUnitButton routeDistanceMeter;
	private ValueUnitButton recordDistanceMeter;
	private int buttonHeight;

	public DashboardHikingPanel(Context context, DisplayProperties displayProperties, int modus, TopoButtonListener topoButtonListener){
		super(context,modus);
		// The id 103 is the value onTopoButtonClicked matches to cycle the speedometer mode.
		speedoMeter          = new ValueUnitButton(context,displayProperties,103);
		speedoMeter.setType(0);
		clock                = new ValueUnitButton(context,displayProperties,100);
		clock.setType(2);
		routeDistanceMeter   = new ValueUnitButton(context,displayProperties,101);
		routeDistanceMeter.setType(1);
		recordDistanceMeter  = new ValueUnitButton(context,displayProperties,102);
		recordDistanceMeter.setType(1);
		// Only the speedometer reports clicks to this panel; the other three report straight to
		// the external listener.
		speedoMeter.setTopoButtonListener(this);
		clock.setTopoButtonListener(topoButtonListener);
		routeDistanceMeter.setTopoButtonListener(topoButtonListener);
		recordDistanceMeter.setTopoButtonListener(topoButtonListener);
		// Fixed pixel height of every button, shared by both layouts.
		buttonHeight	= displayProperties.pointsToPixels(25f); 	
	}

	public void addChildViews(){
		this.addView(speedoMeter);
		this.addView(clock);
		this.addView(routeDistanceMeter);
		this.addView(recordDistanceMeter);
		speedoMeter.addChildViews();
		clock.addChildViews();
		routeDistanceMeter.addChildViews();
		recordDistanceMeter.addChildViews();
	}

	public void setLayoutParams(ViewGroup.LayoutParams layoutParams){
		super.setLayoutParams(layoutParams);
		// Width and height are read directly as pixel sizes and split into button rectangles, so
		// they must be concrete values.
		int width  = layoutParams.width;
		int height = layoutParams.height;

		// Short layout: a 2x2 grid. Example with height 100 and buttonHeight 20: y1 = round(25 -
		// 10) = 15 and y2 = round(70 - 10) = 60, so the rows are centred at a quarter and at 70%
		// of the height. The speedometer and clock take the left half.
		if(modus == MODUS_SHORT){
			int y1 = (int)Math.round((double)height/4d - (double)buttonHeight/2d);
			int y2 = (int)Math.round((double)height*0.7d - (double)buttonHeight/2d);

			FixedLayout.LayoutParams p = new FixedLayout.LayoutParams(width/2, buttonHeight, 0, y1);
			speedoMeter.setLayoutParams(p);
			p = new FixedLayout.LayoutParams(width/2, buttonHeight, width/2 , y1);
			routeDistanceMeter.setLayoutParams(p);
			p = new FixedLayout.LayoutParams(width/2, buttonHeight, width/2, y2);
			recordDistanceMeter.setLayoutParams(p);
			p = new FixedLayout.LayoutParams(width/2, buttonHeight, 0, y2);
			clock.setLayoutParams(p);

		} else 	if(modus == MODUS_LONG){
			int y = (int)Math.round((double)height/2d - (double)buttonHeight/2d);
			FixedLayout.LayoutParams p = new FixedLayout.LayoutParams(width/4, buttonHeight, 0, y);
			speedoMeter.setLayoutParams(p);
			p = new FixedLayout.LayoutParams(width/4, buttonHeight, width*3/4 , y);
			routeDistanceMeter.setLayoutParams(p);
			p = new FixedLayout.LayoutParams(width/4, buttonHeight, width/2, y);
			recordDistanceMeter.setLayoutParams(p);
			p = new FixedLayout.LayoutParams(width/4, buttonHeight, width/4, y);
			clock.setLayoutParams(p);
		}
	}

	@Override
	public void isUpdatedSpeed(){
		// The speedometer only follows the value of its current mode. Updates for other modes are
		// stored by the base class but not shown.
		if(speedButtonModus == SPEED_BUTTON_MODUS_SPEED){
			speedoMeter.setValue(speed);
		}
	}

	@Override
	public void isUpdatedAverageSpeed(){
		if(speedButtonModus == SPEED_BUTTON_MODUS_AVERAGE){
			speedoMeter.setValue(averageSpeed);
		}
	}

	@Override
	public void isUpdatedMaximumSpeed(){
		if(speedButtonModus == SPEED_BUTTON_MODUS_MAX){
			speedoMeter.setValue(maxSpeed);
		}
	}

	@Override
	public void isUpdatedAltitude(){
		if(speedButtonModus == SPEED_BUTTON_MODUS_ALTITUDE){
			speedoMeter.setValue(altitude);
		}
	}	

	public void setSpeedButtonModus(int modus){
		// The modulo wraps the cycle: from altitude (3) a click asks for 4, which becomes 0
		// (speed).
		speedButtonModus = modus % NUMBER_OF_SPEED_BUTTON_MODI;
		switch (speedButtonModus) {
		case SPEED_BUTTON_MODUS_SPEED:
			speedoMeter.setDescription("");
			speedoMeter.setType(0);
			// Calling the matching hook right away shows the stored value of the new mode instead
			// of waiting for the next update.
			isUpdatedSpeed();
			break;
		case SPEED_BUTTON_MODUS_AVERAGE:
			speedoMeter.setDescription("avg");
			speedoMeter.setType(0);
			isUpdatedAverageSpeed();
			break;
		case SPEED_BUTTON_MODUS_MAX:
			speedoMeter.setDescription("max");
			speedoMeter.setType(0);
			isUpdatedMaximumSpeed();
			break;
		case SPEED_BUTTON_MODUS_ALTITUDE:
			speedoMeter.setDescription("alt");
			// Altitude uses type 3, unlike the type 0 used by the three speed modes.
			speedoMeter.setType(3);
			isUpdatedAltitude();
			break;
		default:
			break;
		}

	}	

	public void isUpdatedRecordTime(){
		clock.setValue(recordTime);
		if(Double.isNaN(recordTime))
			clock.setDescription("");
		else
			clock.setDescription("rec");
	}

	public void isUpdatedRouteDistance(){
		// In routes mode the shown distance combines the route and planned distances; in planned
		// mode this does nothing. Example: route 1200 and planned 800 give 2000, while route NaN
		// and planned 800 give 800. Route NaN with planned 0 or NaN stays NaN, which clears the
		// label.
		if(routeDistanceModus == ROUTE_DISTANCE_MODUS_ROUTES){
			double distance = routeDistance;
			if(Double.isNaN(distance)){
				if(!Double.isNaN(plannedDistance) && plannedDistance > 0){
					distance   = plannedDistance;
				}
			} else {
				if(!Double.isNaN(plannedDistance)){
					distance += plannedDistance;
				}
			}
			setRouteDistanceMeter(distance);
		}
	}	

	public void isUpdatedPlannedDistance(){
		// Writes the planned distance in planned mode; in routes mode the route sum is recomputed.
		if(routeDistanceModus == ROUTE_DISTANCE_MODUS_PLANNED){
			setRouteDistanceMeter(plannedDistance);
		} else if(routeDistanceModus == ROUTE_DISTANCE_MODUS_ROUTES){
			isUpdatedRouteDistance();
		}
	}	

	private void setRouteDistanceMeter(double distance){
		routeDistanceMeter.setValue(distance);
		if(Double.isNaN(distance))
			routeDistanceMeter.setDescription("");
		else
			routeDistanceMeter.setDescription("rte");
	}

	public void isUpdatedRecordDistance(){		
		recordDistanceMeter.setValue(recordDistance);
		if(Double.isNaN(recordDistance))
			recordDistanceMeter.setDescription("");
		else
			recordDistanceMeter.setDescription("rec");
	}

	@Override
	public void onTopoButtonClicked(int buttonType) {
		switch (buttonType) {
		case 103: // speed button
			// Each tap advances to the next mode, wrapping back to speed after altitude.
			setSpeedButtonModus(speedButtonModus+1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTopoButtonLongClicked(int buttonType) {
	}

}
