/*
 * Keeps the set of waypoints shown on a TileView map, each with a marker and, when it has a title,
 * a text label. Each added waypoint gets a fresh manager ID (WMID), which keys the stored
 * waypoint, its marker and its label. An LID-to-WMID map lets callers find entries by database
 * LID. Each label gets a minimum scale, computed against the labels added after it and recomputed
 * after adds and removals. The manager also handles marker taps (route planner or details screen)
 * and long presses, which drag a temporary marker and then open the add-waypoint screen with the
 * chosen position.
 */
package nl.teltevex.topogps.waypoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.jalralio.tileview.TileView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.routeplanner.RoutePlanner;

public class WaypointManager
        implements View.OnClickListener,View.OnLayoutChangeListener,TileView.TileViewLongPressListener {
    private Context context;
    private DisplayProperties displayProperties;
    private Coordinate coordinate;
    private TileView tileView;
    private RoutePlanner routePlanner;
    private int waypointMarkerSize;
    private float waypointMarkerMargin;
    private float waypointMarkerBorderWidth;
    private int horizontalLabelPadding;
    private int verticalLabelPadding;
    private int longPressMarkerWidth;
    /**
     * Used in place of a label's measured height while that height is still 0.
     */
    private int measuredHeightEstimate;
    private int measuredWidthEstimate;
    /**
     * Horizontal gap in pixels between a point and its label. It is divided by the label's text
     * width to give the x anchor fraction passed to the TileView.
     */
    private double labelOffset;

    private int waypointTextUnit=TypedValue.COMPLEX_UNIT_SP;
    private int waypointTextSize=20;

    /**
     * Read only when a marker is created, so changing it leaves the listeners on existing markers
     * as they are.
     */
    private boolean allowOnClick=true;
    /**
     * The temporary long-press marker. It is created on press start, moved during the press and
     * removed on release.
     */
    private Marker dynamicMarker;

    /**
     * Measured in marker widths. The long-press marker's region check and the dropped position are
     * both shifted up by this amount.
     */
    public static final float LONG_PRESS_VERTICAL_MARKER_OFFSET=-1.8f;

    public void setAllowOnClick(boolean flag){
        allowOnClick=flag;
    }
    /**
     * Next WMID to hand out. It starts at 1 and only increases, so IDs are not reused after
     * removals.
     */
    private int currentWaypointManagerID =1;
    private Map<Integer,Waypoint> waypoints=new HashMap<>();
    private Map<Integer,Marker> markers=new HashMap<>();
    /**
     * Kept in insertion order. Each label's minimum scale is computed only against the labels
     * after it in this list.
     */
    private ArrayList<WaypointLabel> labels=new ArrayList<>();
    /**
     * Only waypoints with a non-negative LID get an entry here.
     */
    private Map<Integer,Integer> lid2wmid=new HashMap<>();
    /**
     * Reused for measuring label text.
     */
    private Paint paint=new Paint();

    public void setWaypointTextUnit(int waypointTextUnit){this.waypointTextUnit=waypointTextUnit;}
    public void setWaypointTextSize(int waypointTextSize){this.waypointTextSize=waypointTextSize;}
    public void setLabelOffset(double newLabelOffset){
        this.labelOffset=newLabelOffset;
    }
    public void setCoordinate(Coordinate coordinate) {
        this.coordinate=coordinate;
    }
    public void setContext(Context context){this.context = context;}
    public int count(){return waypoints.size();}
    public void setRoutePlanner(RoutePlanner routePlanner){
        this.routePlanner=routePlanner;
    }
    public void setDisplayProperties(DisplayProperties displayProperties){
        this.displayProperties=displayProperties;
        // All sizes are converted from points to pixels once, here. The later margin and
        // border-width setters override the values set below.
        waypointMarkerSize=displayProperties.pointsToPixels(34f);
        waypointMarkerMargin=displayProperties.pointsToPixelsF(7f);
        longPressMarkerWidth=displayProperties.pointsToPixels(24f);
        horizontalLabelPadding=displayProperties.pointsToPixels(3f);
        verticalLabelPadding=displayProperties.pointsToPixels(1f);
        measuredHeightEstimate=displayProperties.pointsToPixels(30f);// geschatte label hoogte in pixels
        waypointMarkerBorderWidth=displayProperties.pointsToPixels(3f); // 3 points
        labelOffset=displayProperties.pointsToPixels(10f);
    }

    public void setWaypointMarkerMargin(float value){ waypointMarkerMargin=value;}
    public void setWaypointMarkerBorderWidth(float value){ waypointMarkerBorderWidth=value;}
    public void setTileView(TileView tileView) {
        this.tileView=tileView;
    }
    public void addWaypoint(Waypoint waypoint){
        if (waypoint != null) {
            // The caller's object also receives the new WMID, so it can later be passed to
            // removeWaypoint or isAdded. The map stores a new Waypoint made from it after the ID
            // is set.
            waypoint.setWaypointManagerID(currentWaypointManagerID++);
            waypoints.put(waypoint.getWaypointManagerID(), new Waypoint(waypoint));
            addMarkerForWaypoint(waypoint);
            addLabelForWaypoint(waypoint);
            if (waypoint.getLID() >= 0)
                lid2wmid.put(waypoint.getLID(),waypoint.getWaypointManagerID());
            // Every label's minimum scale is recomputed, because the new label can conflict with
            // any earlier one.
            updateMinimumScalesForAllLabels();
        }
    }

    public void zoomToWaypoint(Waypoint waypoint){
        if (waypoint != null){
            zoomToWGSPoint(waypoint.getPositionWGS());
        }
    }

    public void zoomToWGSPoint(DBPoint wgsPoint){
        if (wgsPoint != null){
            DBPoint xyPoint=coordinate.wgs2xy(wgsPoint);
            // xy is in unscaled map units, so it is multiplied by the current scale to get pixel
            // coordinates; for example, x = 1000 at scale 0.5 scrolls to pixel 500.
            final Point point = new Point((int) Math.round(xyPoint.x * (double) tileView.getScale()), (int) Math.round(xyPoint.y * (double) tileView.getScale()));
            tileView.scrollToAndCenter(point);
            tileView.informListenersThatBoundsHaveChanged();
        }
    }

    public void zoomToWaypoints(ArrayList<Waypoint> waypoints){
        ArrayList<DBPoint> wgsPoints=new ArrayList<>();
        for (Waypoint waypoint:waypoints){
            // A waypoint whose position cannot be read is skipped, and the zoom still runs for the
            // rest.
            try{
                wgsPoints.add(waypoint.getPositionWGS());
            }catch (Exception e){
            }
        }
        zoomToWGSPoints(wgsPoints);
    }

    public void zoomToWGSPoints(ArrayList<DBPoint> wgsPoints){
        if (wgsPoints != null && wgsPoints.size()!=0){
            // A single point has no extent to fit, so it is centered at the current scale instead.
            if (wgsPoints.size()==1)
                zoomToWGSPoint(wgsPoints.get(0));
            else {
                // The bounds start at opposite extremes, so the first point sets all four of them.
                double xMin=Double.MAX_VALUE;
                double xMax=-Double.MAX_VALUE;
                double yMin=Double.MAX_VALUE;
                double yMax=-Double.MAX_VALUE;
                for (DBPoint wgsPoint:wgsPoints){
                    DBPoint xyPoint=coordinate.wgs2xy(wgsPoint);
                    if (xyPoint.x < xMin) xMin=xyPoint.x;
                    if (xyPoint.x > xMax) xMax=xyPoint.x;
                    if (xyPoint.y > yMax) yMax=xyPoint.y;
                    if (xyPoint.y < yMin) yMin=xyPoint.y;
                }
                DBRect xyRect=new DBRect(xMin,yMin,xMax,yMax);
                tileView.setXYBounds(xyRect,0.7d);
            }
        }
    }

    /**
     * Takes the markers and labels off the map but leaves the waypoints and lid2wmid as they are.
     */
    public void removeAllMarkers(){
        for (Waypoint waypoint:waypoints.values()){
            removeMarkerForWaypointWithWMID(waypoint.getWaypointManagerID());
            removeLabelForWaypointWithWMID(waypoint.getWaypointManagerID());
        }
    }

    public void removeAllNonRouteWaypoints(){
        // WMIDs are collected first and removed afterwards, because removing map entries while
        // iterating waypoints.values() would break the iteration.
        ArrayList<Integer> toBeRemovedWMIDS=new ArrayList<>();
        for (Waypoint waypoint:waypoints.values()){
            if (waypoint.getParentRouteLID()<=0)
                toBeRemovedWMIDS.add(waypoint.getWaypointManagerID());
        }
        for(int WMID:toBeRemovedWMIDS){
            // False defers the scale recomputation to the single pass after the loop.
            removeWaypointWithWMID(WMID,false);
        }
        updateMinimumScalesForAllLabels();
    }

    public void removeAllWaypoints(){
        ArrayList<Integer> toBeRemovedWMIDS=new ArrayList<>();
        for (Waypoint waypoint:waypoints.values()){
            toBeRemovedWMIDS.add(waypoint.getWaypointManagerID());
        }
        for(int WMID:toBeRemovedWMIDS){
            removeWaypointWithWMID(WMID,false);
        }
        updateMinimumScalesForAllLabels();
    }

    public void addAllMarkers(){
        // Creates a marker and a label for every held waypoint, reusing their WMIDs, then
        // recomputes the minimum scales once.
        for (Waypoint waypoint:waypoints.values()){
            addMarkerForWaypoint(waypoint);
            addLabelForWaypoint(waypoint);
        }
        updateMinimumScalesForAllLabels();
    }

    private void addLabelForWaypoint(Waypoint waypoint){
        // A waypoint without a title gets a marker only.
        if (waypoint==null || waypoint.getTitle()==null || waypoint.getTitle().isEmpty())
            return;
        // On any exception the waypoint is left without a label and nothing is reported.
        try{
            DBPoint xyPoint=coordinate.wgs2xy(waypoint.getPositionWGS());
            WaypointLabel waypointLabel=new WaypointLabel(context,waypoint.getWaypointManagerID(),horizontalLabelPadding,verticalLabelPadding);
            waypointLabel.setTextSize(waypointTextUnit, waypointTextSize);
            waypointLabel.setText(waypoint.getTitle());
            waypointLabel.setPositionxy(xyPoint);

            paint.setTypeface(waypointLabel.getTypeface());
            paint.setTextSize(waypointLabel.getTextSize());
            Rect outBounds=new Rect();
            // The title is measured with the label's own typeface and size, because the view has
            // not been laid out yet.
            paint.getTextBounds(waypoint.getTitle(),0,waypoint.getTitle().length(),outBounds);
            double width=outBounds.width();
            // The anchor fraction is in units of the label width; for example, an offset of 30 px
            // with text 150 px wide gives 0.2, placing the label 30 px right of the point.
            double deltax=labelOffset/width;
            waypointLabel.setEstimatedWidth((int)width);
            waypointLabel.addOnLayoutChangeListener(this);
            // The -0.5 y anchor centers the label vertically on the point.
            tileView.addMarker(waypointLabel, xyPoint.x, xyPoint.y, (float) deltax, -0.5f);
            // Zero is only a starting value; addWaypoint, addAllMarkers and updateWaypointWithWMID
            // each call updateMinimumScalesForAllLabels after this.
            waypointLabel.setMinimumScale(0.0d);
            waypointLabel.setScale(tileView.getScale());
            labels.add(waypointLabel);
        }catch (Exception e){
            return;
        }
    }

    private void updateMinimumScalesForAllLabels(){
        for (WaypointLabel waypointLabel:labels){
            updateMinimumScaleForLabel(waypointLabel);
            waypointLabel.setScale(tileView.getScale());
        }
    }

    /**
     * Walks the list backwards from the end and stops at this label, so it is compared only with
     * the labels added after it. The largest scale at which it would still overlap one of them
     * becomes its minimum scale; the last label in the list therefore gets 0.
     */
    private void updateMinimumScaleForLabel(WaypointLabel waypointLabel){
        double maxSplitsingsScale=0.0d,splitsingsScale;
        DBPoint xyPoint=waypointLabel.getPositionxy();
        ListIterator<WaypointLabel> li=labels.listIterator(labels.size());
        int h,w,wOther;

        h=waypointLabel.getMeasuredHeight();
        // Views not yet measured report 0, so estimates stand in: a fixed height, and the text
        // width plus 15 points.
        if (h==0)
            h=measuredHeightEstimate;
        w=waypointLabel.getMeasuredWidth();
        if (w==0)
            w=waypointLabel.getEstimatedWith()+displayProperties.pointsToPixels(15f);
        while (li.hasPrevious()){
            WaypointLabel otherWaypointLabel = li.previous();
            if (waypointLabel == otherWaypointLabel) break;  // tot voorgaande labels
            {
                wOther=otherWaypointLabel.getMeasuredWidth();
                if (wOther==0)
                    wOther=otherWaypointLabel.getEstimatedWith()+displayProperties.pointsToPixels(15f);
                splitsingsScale=scaleAtWhichLabelsIntersect(xyPoint,otherWaypointLabel.getPositionxy(),w,wOther,h);
                if (splitsingsScale > maxSplitsingsScale) maxSplitsingsScale = splitsingsScale;
            }
        }
        waypointLabel.setMinimumScale(maxSplitsingsScale);
    }

    /**
     * Labels keep a fixed pixel size while the distance between points grows with scale. Two
     * labels are separated once deltaX*scale reaches the left label's width or deltaY*scale
     * reaches h, so the smaller of the two scales is returned. Example: w1=100, deltaX=50, h=30,
     * deltaY=10 gives scaleX=2, scaleY=3, result 2. Identical points give Infinity.
     */
    private double scaleAtWhichLabelsIntersect(DBPoint xyPoint1,DBPoint xyPoint2,int w1,int w2,int h){
        double s,scaleX,scaleY,deltaX,deltaY;
        deltaX=(xyPoint2.x-xyPoint1.x);
        deltaY=Math.abs(xyPoint2.y-xyPoint1.y);

        if (deltaX > 0){    // punt 2 ligt rechts, scheiding in X-richting is mogelijk
            scaleX=w1/deltaX;
        }else{              // punt 2 ligt links, scheiding in X-richting is mogelijk
            scaleX= w2/Math.abs(deltaX);
        }
        scaleY=h /deltaY;
        s=Math.min(scaleX,scaleY);
        return s;
    }

    /**
     * Passes the map scale to each label; markers are not touched here.
     */
    public void setScale(double scale){
        for (WaypointLabel waypointLabel:labels) {
            waypointLabel.setScale(scale);
        }
    }

    private void addMarkerForWaypoint(Waypoint waypoint){
        try{
            DBPoint xyPoint=coordinate.wgs2xy(waypoint.getPositionWGS());
            Marker newMarker=new Marker(context,displayProperties,waypoint.getWaypointManagerID(),waypointMarkerBorderWidth);
            newMarker.setMargin(waypointMarkerMargin);
            // The -0.5 anchors center the square marker on the waypoint's point.
            tileView.addMarker(newMarker,xyPoint.x, xyPoint.y ,-0.5f,-0.5f,waypointMarkerSize,waypointMarkerSize);
            // Stored under the waypoint's WMID, so removal can find the marker and its index links
            // taps back to the waypoint.
            markers.put(waypoint.getWaypointManagerID(),newMarker);

            if (allowOnClick) newMarker.setOnClickListener(this);
        }catch (Exception e){
            return;
        }
    }

    private void removeMarkerForWaypointWithWMID(int WMID){
        Marker marker=markers.get(WMID);
        if (marker != null){
            // The click listener is cleared before the marker leaves the map.
            marker.setOnClickListener(null);
            tileView.removeMarker(marker);
            markers.remove(WMID);
        }
    }

    private void removeLabelForWaypointWithWMID(int WMID){
        try{
            // Linear search on WMID; only the first matching label is removed.
            ListIterator<WaypointLabel> li=labels.listIterator();
            while (li.hasNext()){
                WaypointLabel waypointLabel=li.next();
                if (waypointLabel.getWaypointManagerID()==WMID){
                    tileView.removeMarker(waypointLabel);
                    waypointLabel.removeOnLayoutChangeListener(this);
                    li.remove();
                    break;
                }
            }
        }catch(Exception e){
            return;
        }
    }

    /**
     * A non-negative LID is removed through lid2wmid, which also drops the LID entry. Only
     * waypoints with a negative LID are removed by WMID.
     */
    public void removeWaypoint(Waypoint waypoint){
        if (waypoint.getLID()>=0)
            removeWaypointWithLID(waypoint.getLID());
        else
        if (waypoint.getWaypointManagerID()>=0)
            removeWaypointWithWMID(waypoint.getWaypointManagerID());
    }

    public void removeWaypointWithLID(int LID){
        removeWaypointWithLID(LID,true);
    }

    public void removeWaypointWithLID(int LID, boolean updateMinimumScales){
        Integer WMID=lid2wmid.get(LID); // WayPointManager ID (temporary ID to find this waypoint)
        if (WMID != null) {
            removeWaypointWithWMID(WMID, updateMinimumScales);
            lid2wmid.remove(LID);
        }
    }

    public void removeAllWaypointsOfRouteWithLID(int LID){
        ArrayList<Integer> toBeRemovedWMIDs=new ArrayList<>();
        TL.v(this,"REMVE WAYPTS OF ROUTE LID" + LID);
        for (Waypoint waypoint:waypoints.values()){
            TL.v(this,"WAYPOINT: "+waypoint.getTitle()+ " ParentRouteLID:" +waypoint.getParentRouteLID());
            if (waypoint.getParentRouteLID()==LID)
                toBeRemovedWMIDs.add(waypoint.getWaypointManagerID());
        }
        for(int wmid:toBeRemovedWMIDs) {
            TL.v(this, "TO BE REMOVED WMID: " + wmid);
            removeWaypointWithWMID(wmid, false);
        }
        updateMinimumScalesForAllLabels();

    }
    public void removeWaypointWithWMID(int WMID){
        removeWaypointWithWMID(WMID,true);
    }

    public void removeWaypointWithWMID(int WMID, boolean updateMinimumScales){
        if (waypoints.containsKey(WMID)){
            waypoints.remove(WMID);
        }
        removeMarkerForWaypointWithWMID(WMID);
        removeLabelForWaypointWithWMID(WMID);
        if (updateMinimumScales)
            updateMinimumScalesForAllLabels();
    }

    public boolean isAdded(Waypoint waypoint){
        // Waypoints with a non-negative LID are looked up through lid2wmid, others by their own
        // WMID.
        return (waypoint.getLID()>=0)? isAddedLID(waypoint.getLID()):isAddedWMID(waypoint.getWaypointManagerID());
    }
    public boolean isAddedWMID(int WMID){
        return waypoints.containsKey(WMID);
    }
    public boolean isAddedLID(int LID){
        Integer WMID=lid2wmid.get(LID);
        if (WMID==null)
            return false;
        // The WMID is checked against the waypoint map as well, because removal by WMID alone
        // leaves the LID entry in place.
        return isAddedWMID(WMID);
    }

    // EventHandlers
    @Override
    public void onClick(View marker1) {
        @SuppressWarnings("SuspiciousMethodCalls")
        Marker marker = (Marker) marker1;
        // The marker's index is the WMID it was created with in addMarkerForWaypoint.
        int wmid=marker.getIndex();

        // While the route planner is active, a tap adds the waypoint to the route instead of
        // opening its details.
        if (routePlanner != null && routePlanner.isActive()){
            Waypoint waypoint=getWaypointWithWMID(wmid);
            if (waypoint!= null)
                routePlanner.addWaypoint(waypoint,false);
        }else{
            // Showen waypoint details
            Intent intent = new Intent(context, WaypointDetailsActivity.class);
            // The intent carries the WMID, not the database LID.
            intent.putExtra("waypointWMID",wmid);
            context.startActivity(intent);
        }
        TL.v(this, "CLICKED ON MARKER:" + marker.getIndex());
    }

    public Waypoint getWaypointWithWMID(int WMID){
        return waypoints.get(WMID);  // null indien niet aanwezig
    }

    /**
     * Rebuilds only the label, from the stored waypoint. The marker stays where it is.
     */
    public void updateWaypointWithWMID(int WMID){
        Waypoint waypoint;

        waypoint=waypoints.get(WMID);
        if (waypoint != null) {
            removeLabelForWaypointWithWMID(WMID);
            addLabelForWaypoint(waypoint);
            updateMinimumScalesForAllLabels();
        }
    }


    public Collection<Waypoint> getWaypoints() {
        // This is the map's live values view, so later adds and removals show through it.
        return waypoints.values();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    @Override
    public void onLongPressStart(Point pagePosition,Point displayPosition){  // in pixels
        TL.v(this,"LONG PRESS START");
        dynamicMarker=new Marker(context,displayProperties);
        dynamicMarker.setColor(1);
        // Placed at the press position in page pixels, with a y anchor of -2.3 marker heights.
        tileView.addMarker(dynamicMarker, pagePosition.x, pagePosition.y ,-0.5f, -2.3f, longPressMarkerWidth, longPressMarkerWidth);
    }
    @Override
    public void onLongPressMove(Point pagePosition,Point displayPosition){
        tileView.moveMarker(dynamicMarker, pagePosition.x, pagePosition.y);
        // The marker is hidden while the raised display position falls outside the map region.
        dynamicMarker.setVisible(tileView.doesPointLieWithinMapRegion(longPressDisplayPosition(displayPosition)));
    }
    @Override
    public void onLongPressRelease(Point pagePosition,Point displayPosition){
        if (tileView.doesPointLieWithinMapRegion(longPressDisplayPosition(displayPosition))){
            // The marker offset is divided by the scale to convert it to map units; for example, a
            // 48 px marker at scale 2 gives round(-1.8*48/2) = -43, moving the picked point up.
            int deltaY=(int)Math.round(LONG_PRESS_VERTICAL_MARKER_OFFSET *dynamicMarker.getWidth()/tileView.getScale());
            DBPoint wgsPoint=coordinate.xy2wgs(new DBPoint(pagePosition.x,pagePosition.y+deltaY));
            Intent intent = new Intent(context, AddWaypointActivity.class);
            // The converted point's x is sent as lat and its y as lon.
            intent.putExtra("lat",wgsPoint.x);
            intent.putExtra("lon",wgsPoint.y);
            context.startActivity(intent);
        }
        // The temporary marker is removed whether or not the add screen was opened.
        tileView.removeMarker(dynamicMarker);
    }

    /**
     * Callers pass the display position. It is moved up by 1.8 marker widths (about -86 px for a
     * 48 px marker), so the region check uses the same raised point as the marker.
     */
    private Point longPressDisplayPosition(Point pagePosition){
        Point longPressDisplayPosition=new Point();
        longPressDisplayPosition.x=pagePosition.x;
        longPressDisplayPosition.y=pagePosition.y+Math.round(LONG_PRESS_VERTICAL_MARKER_OFFSET*longPressMarkerWidth);
        return longPressDisplayPosition;
    }
}
