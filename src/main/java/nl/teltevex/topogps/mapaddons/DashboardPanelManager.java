/*
 * Holds the hiking, cycling and coordinate panels in a row inside a container as wide as all of
 * them. It shows one panel at a time by shifting that container left by the active index times the
 * panel width. Each setter forwards its value to every panel, and the manager also raises the
 * maximum speed itself when a faster speed arrives. Horizontal flings step to the neighbouring
 * panel, the listener is told of each change, and small circles drawn at the bottom mark the
 * active panel. setLayoutParams must run before switching panels or drawing, since both use the
 * stored panel size.
 */
package nl.teltevex.topogps.mapaddons;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jalralio.layouts.FixedLayout;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.misc.DisplayProperties;

public class DashboardPanelManager extends FixedLayout {

	public static final int HIKING_PANEL_INDEX     = 0;
	public static final int CYCLING_PANEL_INDEX    = 1;
	public static final int COORDINATE_PANEL_INDEX = 2;

	private DashboardHikingPanel hikingPanel;
	private DashboardCyclingPanel cyclingPanel;
	private DashboardCoordinatePanel coordinatePanel;
	private DashboardPanelContainer dashboardPanelContainer;

	private int panelIndicatorHeight;

	private DashboardPanelListener dashboardPanelListener;
	private int panelWidth;
	private int panelHeight;
	private ArrayList<DashboardPanel> panels;
	/**
	 * Index into panels; setPanel keeps it within 0 to panels.size() - 1.
	 */
	private int activePanelIndex      = HIKING_PANEL_INDEX;
	/**
	 * Set when a fling is detected and cleared on each new touch down. onInterceptTouchEvent
	 * returns it to take the gesture away from child views.
	 */
	private boolean isFlinging        = false;
	private GestureDetectorCompat swipeDetector;

	private Paint activeCirclePaint;
	private Paint inActiveCirclePaint;
	private float circleRadius;

	/**
	 * Highest speed seen so far, which setSpeed compares against. It starts at 0 and is reset to
	 * 0.
	 */
	private double maxSpeed = 0;

	public DashboardPanelManager(Context context, DisplayProperties displayProperties, int modus, 
			DashboardPanelListener dashboardPanelListener, TopoButtonListener topoButtonListener) {

		super(context);

		dashboardPanelContainer  = new DashboardPanelContainer(context);
		panelIndicatorHeight     = displayProperties.pointsToPixels(8f);
		circleRadius             = displayProperties.pointsToPixelsF(2f); 

		this.dashboardPanelListener  = dashboardPanelListener;

		hikingPanel    = new DashboardHikingPanel(context, displayProperties, modus, topoButtonListener);
		cyclingPanel   = new DashboardCyclingPanel(context, displayProperties, modus, topoButtonListener);
		coordinatePanel= new DashboardCoordinatePanel(context, displayProperties, modus);
		// The list order must match the index constants: hiking 0, cycling 1, coordinate 2.
		panels         = new ArrayList<DashboardPanel>();
		panels.add(hikingPanel);
		panels.add(cyclingPanel);
		panels.add(coordinatePanel);

		activeCirclePaint   = new Paint();
		inActiveCirclePaint = new Paint();
		activeCirclePaint.setStyle(Paint.Style.FILL);
		inActiveCirclePaint.setStyle(Paint.Style.FILL);
		activeCirclePaint.setColor(Color.argb(255, 255, 255, 255)); 
		inActiveCirclePaint.setColor(Color.argb(255, 0x99, 0x99, 0x99)); 
		swipeDetector = new GestureDetectorCompat(this.getContext(), new SwipeGestureListener()); 

		// Enables onDraw for this layout so the indicator circles are drawn.
		setWillNotDraw(false);
	}

	public void setPositionWGS(DBPoint positionWGS){
		for(DashboardPanel p : panels){
			p.setPositionWGS(positionWGS);
		}
	}
	public void setSpeed(double speed){
		for(DashboardPanel p : panels){
			p.setSpeed(speed);
		}
		// NaN speeds are ignored. For example, with maxSpeed 5 a speed of 7 pushes 7 to all panels
		// as the new maximum, while a speed of 4 changes nothing.
		if(!Double.isNaN(speed) && speed > maxSpeed){
			setMaximumSpeed(speed);
		}
	}
	public void setMaximumSpeed(double maxSpeed){
		this.maxSpeed = maxSpeed;
		for(DashboardPanel p : panels){
			p.setMaximumSpeed(maxSpeed);
		}
	}
	public void setAverageSpeed(double speed){
		for(DashboardPanel p : panels){
			p.setAverageSpeed(speed);
		}
	}
	public void resetMaximumSpeed(){
		// After a reset to 0, the next positive speed becomes the new maximum.
		setMaximumSpeed(0);
	}
	public void setRecordTime(double recordTime){
		for(DashboardPanel p : panels){
			p.setRecordTime(recordTime);
		}
	}
	public void setRecordDistance(double recordDistance){
		for(DashboardPanel p : panels){
			p.setRecordDistance(recordDistance);
		}
	}
	public void setRouteDistance(double routeDistance){
		for(DashboardPanel p : panels){
			p.setRouteDistance(routeDistance);
		}
	}
	public void setPlannedDistance(double routeRemaining){
		for(DashboardPanel p : panels){
			p.setPlannedDistance(routeRemaining);
		}
	}

	public void setRouteDistanceModus(int modus){
		for(DashboardPanel p : panels){
			p.setRouteDistanceModus(modus);
		}
	}

	public void setAltitude(double altitude){
		for(DashboardPanel p : panels){
			p.setAltitude(altitude);
		}
	}
	public void setElevation(double elevation){
		for(DashboardPanel p : panels){
			p.setElevation(elevation);
		}
	}


	public void setCoordinatePanelIndex(int index){
		coordinatePanel.setCurrentPanel(index);
	}
	public int getCoordinatePanelIndex(){
		return coordinatePanel.getCurrentPanelIndex();
	}

	public void setLayoutParams(ViewGroup.LayoutParams layoutParams){
		super.setLayoutParams(layoutParams);
		this.panelWidth  = layoutParams.width;
		this.panelHeight = layoutParams.height;
		// The container is panels.size() panel widths wide, e.g. 3 x 320 = 960, and panel i sits
		// at x = i x panelWidth.
		FixedLayout.LayoutParams p = new FixedLayout.LayoutParams(panelWidth*panels.size(), panelHeight, 0, 0);
		dashboardPanelContainer.setLayoutParams(p);
		int index = 0;
		for(DashboardPanel pan : panels){
			p = new FixedLayout.LayoutParams(panelWidth, panelHeight, index*panelWidth, 0);
			pan.setLayoutParams(p);
			index++;
		}
	}

	public void addChildViews(){
		// The container is attached to this layout and each panel to the container; then each
		// panel attaches its own children.
		this.addView(dashboardPanelContainer);	
		for(DashboardPanel p : panels){		
			dashboardPanelContainer.addView(p);
			p.addChildViews();
		}
	}

	// draws the panel indicator circles at the bottom
	@Override
	public void onDraw(Canvas canvas) {

		// Circles are 5 radii apart and centred horizontally. Example with three panels, radius 4
		// and width 320: distance 20, indicatorWidth 40 and xPos 140, so the centres are at 140,
		// 160 and 180, in the middle of the bottom indicator strip.
		float distance = 5*circleRadius;
		float indicatorWidth = distance*(float)(panels.size()-1); 
		float xPos = (float)(panelWidth/2) - indicatorWidth/2f;
		float yPos = (float)(panelHeight - panelIndicatorHeight/2);

		for(int index=0; index<panels.size(); index++){
			Paint paint = (index == activePanelIndex ? activeCirclePaint : inActiveCirclePaint);
			canvas.drawCircle(index*distance + xPos, yPos, circleRadius, paint);
		}
	}

	public int getActivePanelIndex(){
		return activePanelIndex;
	}

	public void setPanel(int index){
		setPanel(index, true);
	}

	public void setPanel(int index, boolean animated){
		// set index within bounds
		if(index < 0)
			index = 0;
		if(index >= panels.size()){
			index = panels.size() -1;
		}
		int oldIndex = activePanelIndex;		
		activePanelIndex = index;
		// The listener is told only of real changes. Any exception from the call, including one
		// from a null listener, is caught and ignored.
		if(oldIndex != activePanelIndex){
			try {
				dashboardPanelListener.didSelectDashboardPanel(activePanelIndex);
			} catch (Exception e) {
			} 
		}
		// The container moves left by index x panelWidth, so index 2 with width 320 gives a
		// translation of -640. Animated moves run for 500 ms, starting from the current
		// translation.
		float xPos = (float)(panelWidth * index);
		if(animated){
			ObjectAnimator animation = ObjectAnimator.ofFloat(dashboardPanelContainer, "translationX", 
					new float[]{dashboardPanelContainer.getTranslationX(), -xPos});
			animation.setDuration(500);
			animation.start();
		} else {
			dashboardPanelContainer.setTranslationX(-xPos);
		}
		// Redraws so the indicator circles show the new active panel.
		this.invalidate();
	}

	// listen to touch events
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every event goes to the gesture detector even while children handle it. Returning
		// isFlinging takes over the gesture once a fling is detected.
		onTouchEvent(ev);
		return isFlinging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeDetector.onTouchEvent(event);
	}

	private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			isFlinging = false;
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			isFlinging = true;
			// A rightward fling (positive velocityX) goes to the previous panel and any other
			// fling to the next one; setPanel clamps the index at both ends.
			if(velocityX > 0){
				setPanel(activePanelIndex-1);
			} else {
				setPanel(activePanelIndex+1);
			}
			return true;
		}


	}





}
