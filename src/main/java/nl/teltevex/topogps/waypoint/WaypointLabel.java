/*
 * Draws a waypoint's name on the map as bold black text on a translucent white background. It
 * starts hidden and carries the waypoint's manager ID, a screen position, an estimated width and a
 * threshold scale. setScale shows it only while the scale passed in exceeds minimumScale.
 */
package nl.teltevex.topogps.waypoint;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.coordinate.DBPoint;

public class WaypointLabel extends TextView {

private int waypointManagerID;
private int estimatedWidth;
private double minimumScale;
private DBPoint positionxy;

public WaypointLabel(Context context,int waypointManagerID,int labelPadding_h,int labelPadding_v) {
super(context);
this.waypointManagerID=waypointManagerID;
FixedLayout.LayoutParams params = new FixedLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
);
this.setLayoutParams(params);
this.setTextColor(Color.BLACK);
this.setPadding(labelPadding_h,labelPadding_v,labelPadding_h,labelPadding_v);
// Alpha 150 of 255 lets the map show through behind the text.
this.setBackgroundColor(Color.argb(150,255,255,255));
this.setTypeface(null, Typeface.BOLD);
this.setVisibility(INVISIBLE);
}

public int getEstimatedWith() {
    return estimatedWidth;
}

public void setEstimatedWidth(int expectedWidth) {
    this.estimatedWidth = expectedWidth;
}
public int getWaypointManagerID() {
	return waypointManagerID;
}

public void setPositionxy(DBPoint positionxy) {
	// Stores a new DBPoint, so later changes to the caller's point do not move the label.
	this.positionxy = new DBPoint(positionxy);
}

public DBPoint getPositionxy() {
	return positionxy;
}

public double getMinimumScale() {
	return minimumScale;
}

public void setMinimumScale(double minimumScale) {
	this.minimumScale = minimumScale;
}

public void setScale(double scale) {
    // With minimumScale 2.0, scale 2.5 shows the label and 2.0 hides it. The visibility checks
    // skip calls that would change nothing.
    if (scale > minimumScale) {
        if (this.getVisibility() == INVISIBLE) {
            this.setVisibility(VISIBLE);
        }
    } else {
        if (this.getVisibility() == VISIBLE) {
            this.setVisibility(INVISIBLE);
        }
    }
}


}
