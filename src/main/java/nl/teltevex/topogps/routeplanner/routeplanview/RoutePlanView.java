/*
 * Draws the route-planning bar shown in place of the menu. It has close, undo and reset buttons on
 * the top row, the search text box in the middle, and transport and save buttons on the bottom
 * row. Button taps reach onTopoButtonClicked by numeric id, and a tap on the text box starts a
 * search activity for a result. The registered RoutePlanner reports changes back through the
 * RoutePlannerListener callbacks, which refresh the buttons or open and close the bar. Its
 * visibility is always toggled opposite to the menu's, and the open flag mirrors that.
 */
package nl.teltevex.topogps.routeplanner.routeplanview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.Coordinate;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import com.jalralio.layouts.FixedLayout;
import nl.teltevex.topogps.mapaddons.LabelButton;
import nl.teltevex.topogps.mapaddons.Menu;
import nl.teltevex.topogps.mapaddons.TopoButtonListener;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.positionsearch.RoutePointPositionSearchActivity;
import nl.teltevex.topogps.route.edit.RoutePlanFinishActivity;
import nl.teltevex.topogps.routeplanner.RoutePlanner;
import nl.teltevex.topogps.routeplanner.RoutePlannerListener;
import nl.teltevex.topogps.routeplanner.calculator.RouteCalculatorError;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * Route planning bar with close, reset, save, undo and transportation type buttons
 * and a text box that opens the route point search.
 */
public class RoutePlanView extends FixedLayout implements TopoButtonListener, RoutePlanTextBoxListener, RoutePlannerListener {

    /**
     * The request code used when starting the route point search, so the returned result can be
     * matched to this bar.
     */
    public static final int ROUTE_PLAN_VIEW_ROUTE_POINT_REQUEST_ID = 32513;

    @NonNull
    private RoutePlanner routePlanner;
    private RoutePlanViewListener listener;
    private Context context;

    /**
     * Each button gets a fixed id in the constructor (200, 201, 203, 204, 205), and onClick
     * dispatch depends only on those numbers.
     */
    private LabelButton closeButton, resetButton, saveButton, transportButton, undoButton;
    private RoutePlanTextBox textBox;

    private Menu menu;

    private int width, height, dashboardHeight;
    private DisplayProperties displayProperties;
    private Resources r;

    /**
     * Set by open, close and setInitialState, and read through isOpen.
     */
    private boolean open = false;

	/* ####################################################################################################################
	 * ## Constructor
	 */

    public RoutePlanView(@NonNull Context context,
                         Activity activity,
                         @NonNull RoutePlanner routePlanner,
                         RoutePlanViewListener listener,
                         DisplayProperties displayProperties,
                         Coordinate mapCenterCoordinate,
                         NetworkConnection networkConnection,
                         Menu menu,
                         int dashboardHeight)
    {
        super(context);
        this.routePlanner = routePlanner;
        this.context = context;
        this.listener = listener;
        this.displayProperties = displayProperties;
        this.menu = menu; /* used set the visibility of the menu (hide/show) */
        this.dashboardHeight = dashboardHeight;

        this.r = context.getResources();

        setBackgroundColor( 0xBF323232);

        String title_close = r.getString(R.string.general_Close);
        String title_clearRoute = r.getString(R.string.general_Reset);
        String title_saveRoute = r.getString(R.string.general_Save);
        String undoRoute = r.getString(R.string.general_Undo);

        closeButton = new LabelButton(context, displayProperties, 201, title_close);
        closeButton.setTopoButtonListener(this);
        closeButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        resetButton = new LabelButton(context, displayProperties, 200, title_clearRoute);
        resetButton.setTopoButtonListener(this);
        resetButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        saveButton = new LabelButton(context, displayProperties, 204, title_saveRoute);
        saveButton.setTopoButtonListener(this);
        saveButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // Starts with an empty label, which updateTransportButtonTitle fills from the planner a
        // few lines below.
        transportButton = new LabelButton(context, displayProperties, 203, "");
        transportButton.setTopoButtonListener(this);
        transportButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        undoButton = new LabelButton(context, displayProperties, 205, undoRoute);
        undoButton.setTopoButtonListener(this);
        undoButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        textBox = new RoutePlanTextBox(context, activity, displayProperties);
        textBox.setRoutePlanTextBoxListener(this);

        // Registering here means planner events start arriving right after construction, before
        // addChildViews or layout.
        routePlanner.setListener(this);

        // The transport title and the undo colour are set once from the planner's current state,
        // and later only from planner callbacks or open().
        updateTransportButtonTitle();
        updateUndoButtonState();
    }

    private void updateTransportButtonTitle() {
        String title = routePlanner.getTransportationType().getName(r);
        transportButton.setText(title);
    }

    /**
     * Only the colour changes: full white when undo is possible, translucent grey otherwise. A tap
     * on id 205 still calls routePlanner.undo() either way.
     */
    private void updateUndoButtonState() {
        int buttonColor;
        if(routePlanner.canUndo()) {
            buttonColor = Color.argb(255,255,255,255);
        } else {
            buttonColor = Color.argb(155,155,155,155);
        }
        undoButton.setButtonColor(buttonColor);
    }

    private void updateCopyrightButtonTitle() {
    }

    /**
     * The bar spans the full display width, and the fourth argument places it at the dashboard
     * height, as the other FixedLayout params here use it for the y offset.
     */
    public void setDimensions(int height, int dashboardHeight) {
        LayoutParams layoutParams = new LayoutParams(displayProperties.getDisplayWidth(), height, 0, dashboardHeight);
        setLayoutParams(layoutParams);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params){
        // All children are positioned from the new width and height, so this must run before the
        // bar is drawn.
        super.setLayoutParams(params);

        height = params.height;
        width = params.width;

        int closeWidth = displayProperties.pointsToPixels(100);
        int margin = displayProperties.pointsToPixels(7);
        int titleBarHeight = displayProperties.pointsToPixels(28);
        // The height left after the text box is split between two button rows. Example: if height
        // is 200 and titleBarHeight is 56, buttonHeight is 72. The text box then spans y 72 to 128
        // and the bottom row starts at 128. With an odd remainder, integer division leaves a
        // one-pixel gap.
        int buttonHeight = (height - titleBarHeight)/2;

        LayoutParams closeParams = new LayoutParams(closeWidth, buttonHeight, margin, 0);
        closeButton.setLayoutParams(closeParams);

        // Reset mirrors close: the same width, right-aligned with the same margin.
        LayoutParams resetParams = new LayoutParams(closeWidth, buttonHeight, width - margin - closeWidth, 0);
        resetButton.setLayoutParams(resetParams);

        LayoutParams transportParams = new LayoutParams(displayProperties.pointsToPixels(150), buttonHeight, margin, height-buttonHeight);
        transportButton.setLayoutParams(transportParams);

        LayoutParams saveParams = new LayoutParams(closeWidth, buttonHeight, width - margin - closeWidth, height-buttonHeight);
        saveButton.setLayoutParams(saveParams);


        // The text box is inset by the margin on both sides and centred vertically between the two
        // button rows.
        LayoutParams textParams = new LayoutParams(width - 2*margin, titleBarHeight, margin, (height-titleBarHeight)/2);
        textBox.setLayoutParams(textParams);

        Paint paint = new Paint();

        // The undo button is sized from its estimated label width plus 20 percent, then centred.
        // Example: an estimate of 100 gives 120, and with width 400 it sits at x = 200 - 60 = 140.
        int undoWidth = (int) Math.round((undoButton.getEstimatedWidth() * 1.2));

        LayoutParams undoParams = new LayoutParams(undoWidth, buttonHeight, width/2-undoWidth/2, 0);
        undoButton.setLayoutParams(undoParams);
    }


    /* ####################################################################################################################
	 * ## Event handling
	 */

    /** Consumes all touch events. */
    @Override
    public  boolean onTouchEvent(MotionEvent event) {
        // Returning true stops touches on the bar from reaching views underneath it.
        return true;
    }


	/* ####################################################################################################################
	 * ## Other
	 */

    /**
     * Call this function to add all the child views.<br>
     * The child views will never be removed again, so this list remains constant.
     */
    public void addChildViews(){
        addView(undoButton);
        addView(closeButton);
        addView(transportButton);
        addView(saveButton);
        addView(resetButton);
        addView(textBox);

        // Each button and the text box also attach their own children, which they only do when
        // asked.
        closeButton.addChildViews();
        saveButton.addChildViews();
        resetButton.addChildViews();
        transportButton.addChildViews();
        textBox.addChildViews();
        undoButton.addChildViews();
    }

    public boolean isOpen() {
        return open;
    }


    /**
     * Matches visibility to the planner's state without calling setActive or notifying the
     * listener, unlike open and close.
     */
    public void setInitialState(){
        if (routePlanner.isActive()) {
            open = true;
            menu.setVisibility(INVISIBLE);
            this.setVisibility(VISIBLE);
        } else {
            open = false;
            menu.setVisibility(VISIBLE);
            this.setVisibility(INVISIBLE);
        }
    }

    public void open(){
        // Start route plan view:
        open = true;
        updateTransportButtonTitle();
        menu.setVisibility(INVISIBLE);
        this.setVisibility(VISIBLE);
        // If setActive reports back through routePlannerDidBecomeActive, the re-entered open()
        // finds the planner already active and does not call setActive again.
        if (!routePlanner.isActive()) {
            routePlanner.setActive(true);
        }
        // The listener is called on every open, including when the planner was already active.
        listener.didOpenRoutePlanView();
    }

    public void close(){
        open = false;
        this.setVisibility(INVISIBLE);
        menu.setVisibility(VISIBLE);
        // The same guard as in open, so a close triggered by routePlannerDidBecomeInActive does
        // not set the planner inactive again.
        if (routePlanner.isActive()) {
            routePlanner.setActive(false);
        }
        listener.didCloseRoutePlanView();
    }


    public void didParseSuccessfully(ArrayList<Waypoint> waypoints) {
        // Only the first parsed waypoint is added, and an empty list adds nothing.
        if (waypoints.size() > 0) {
            Waypoint waypoint = waypoints.get(0);
            routePlanner.addWaypoint(waypoint);
        }
    }

    /** RoutePlannerListener */
    @Override
    public void routePlannerDidUpdateTrackState() {
    }

    /** RoutePlannerListener */
    @Override
    public void routePlannerDidUpdateUndoState() {
        // Keeps the undo colour in step with the planner's undo history.
        updateUndoButtonState();
    }

    /** RoutePlannerListener */
    @Override
    public void routePlannerDidFailPlanning(@NonNull RouteCalculatorError error) {
        // The error text is resolved with this view's resources and shown as a short toast.
        showToast(error.getDescription(r));
    }

    /** RoutePlannerListener */
    @Override
    public void routePlannerDidBecomeActive() {
        // A planner that turns active from elsewhere opens the bar as well.
        open();
    }

    /** RoutePlannerListener */
    @Override
    public void routePlannerDidBecomeInActive() {
        close();
    }

    /** RoutePlannerListener */
    @Override
    public void routePlannerDidUpdateTransportationType() {
        updateTransportButtonTitle();
    }

    /** RoutePlannerListener */
    @Override
    public void routePlannerDidUpdateRouteCalculator() {
        updateCopyrightButtonTitle();
    }

    /** TopoButtonListener */
    @Override
    public void onTopoButtonClicked(int buttonId) {
        // Ids not listed here are ignored.
        switch (buttonId) {
            case 200: {
                routePlanner.reset();
                break;
            }
            case 201: {
                // Close this view
                close();
                break;
            }
            case 203: {
                // Start Transportation Type selection view
                Intent i = new Intent(context, TransportationTypeActivity.class);
                context.startActivity(i);
                break;
            }
            case 204: {
                //  Open save route activity:
                if (routePlanner.getRoute().getTracks().size() == 0) {
                    return;
                }
                Intent i = new Intent(context, RoutePlanFinishActivity.class);
                context.startActivity(i);
                break;
            }
            case 205: {
                routePlanner.undo();
                break;
            }
        }
    }

    @Override
    public void onTopoButtonLongClicked(int buttonId) {
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // The toast appears at the top centre, a third of the display height down.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, displayProperties.getDisplayHeight() / 3);
        toast.show();
    }

    @Override
    public void didPressRoutePlanTextBox() {
        // The context given to the constructor must be an Activity for this cast. The result comes
        // back with ROUTE_PLAN_VIEW_ROUTE_POINT_REQUEST_ID.
        Intent i = new Intent(context, RoutePointPositionSearchActivity.class);
        ((Activity)context).startActivityForResult(i, ROUTE_PLAN_VIEW_ROUTE_POINT_REQUEST_ID);
    }

    public void processResultIntent(Intent intent, DBPoint point) {
        // A missing extra gives null, which fails the instanceof test below, so the method returns
        // without changes.
        Parcelable postabresParcelable = (Parcelable) intent.getParcelableExtra("postabres");
        if (!(postabresParcelable instanceof PositionSearchResultItem)) {
            return;
        }
        PositionSearchResultItem postabres = (PositionSearchResultItem) postabresParcelable;
        // For type 0 the result's own waypoint is added. For type 2 a waypoint is built from the
        // supplied point. Any other type adds nothing.
        if (postabres.getType() == 0) {
            routePlanner.addWaypoint(postabres.getWaypoint());
        }
        if (postabres.getType() == 2) {
            Waypoint waypoint = new Waypoint(point);
            routePlanner.addWaypoint(waypoint);
        }
    }

}
