/*
 * A translucent bar over the map for planning a route. Its top row has close, undo and reset
 * buttons, the middle holds a text box that opens a position search, and the bottom row has
 * transport-type and save buttons. Button taps arrive as ids in onTopoButtonClicked and become
 * calls on the shared RoutePlanner or activity launches. open() and close() swap the bar with the
 * menu, switch the planner on or off and tell the RoutePlanViewListener. Callers build the view,
 * size it through setDimensions, then call addChildViews, since every child's position is computed
 * from the bar's size.
 */
package nl.teltevex.topogps.routeplanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralio.layouts.FixedLayout;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.mapaddons.LabelButton;
import nl.teltevex.topogps.mapaddons.Menu;
import nl.teltevex.topogps.mapaddons.TopoButtonListener;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.positionsearch.RoutePointPositionSearchActivity;
import nl.teltevex.topogps.route.RoutePlanFinishActivity;
import nl.teltevex.topogps.routeplanner.routeplanview.TransportationTypeActivity;
import nl.teltevex.topogps.waypoint.Waypoint;

public class RoutePlanView extends FixedLayout
        implements TopoButtonListener,
        TextView.OnEditorActionListener,
        SelectedMarkerListener,
        RoutePlanTextBoxListener
{
    /**
     * Request code sent with the position search started from the text box, so a caller can tell
     * that result apart from others.
     */
    public static final int ROUTE_PLAN_VIEW_ROUTE_POINT_REQUEST_ID = 0x7F01;

    private Context context;
    private DisplayProperties displayProperties;
    private Resources r;

    private RoutePlanViewListener listener;

    private RoutePlanner routePlanner;

    private LabelButton closeButton;
    private LabelButton resetButton;
    private LabelButton saveButton;
    private LabelButton transportButton;
    private LabelButton undoButton;

    private RoutePlanTextBox textBox;

    private int height;
    private int width;

    /**
     * Mirrors whether the bar is shown; set by open(), close() and setInitialState().
     */
    private boolean open = false;

    private Menu menu;
    /**
     * Bottom cover height restored by close(); onEditorAction raises the cover to four times this
     * value.
     */
    private int dashboardHeight;

    /**
     * The button ids 200 to 205 given here are the ones matched in onTopoButtonClicked. The bar
     * registers itself as the planner's selected-marker listener and as the text box's listener,
     * and the menu passed in is the view it swaps places with.
     */
    public RoutePlanView(Context context, Activity activity, RoutePlanner routePlanner, RoutePlanViewListener listener,  DisplayProperties displayProperties, Coordinate coordinate, NetworkConnection networkConnection, Menu menu, int dashboardHeight)
    {
        super(context);

        this.routePlanner = routePlanner;
        this.context = context;
        this.listener = listener;
        this.displayProperties = displayProperties;
        this.menu = menu;
        this.dashboardHeight = dashboardHeight;

        r = context.getResources();

        setBackgroundColor(0xbf323232);

        String closeTitle = r.getString(R.string.general_Close);
        String resetTitle = r.getString(R.string.general_Reset);
        String saveTitle = r.getString(R.string.general_Save);
        String undoTitle = r.getString(R.string.general_Undo);
        String transportTitle = routePlanner.getCurrentTransportationName();

        closeButton = new LabelButton(context, displayProperties, 201, closeTitle);
        closeButton.setTopoButtonListener(this);
        closeButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        resetButton = new LabelButton(context, displayProperties, 200, resetTitle);
        resetButton.setTopoButtonListener(this);
        resetButton.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

        saveButton = new LabelButton(context, displayProperties, 204, saveTitle);
        saveButton.setTopoButtonListener(this);
        saveButton.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

        transportButton = new LabelButton(context, displayProperties, 203, transportTitle);
        transportButton.setTopoButtonListener(this);
        transportButton.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        undoButton = new LabelButton(context, displayProperties, 205, undoTitle);
        undoButton.setTopoButtonListener(this);
        undoButton.setGravity(Gravity.CENTER);

        textBox = new RoutePlanTextBox(context, activity, displayProperties);
        textBox.setRoutePlanTextBoxListener(this);

        routePlanner.setSelectedMarkerListener(this);
    }

    /**
     * Re-reads the name from the planner; open() calls this so the button reflects any change made
     * while the bar was hidden.
     */
    public void updateTransportButtonTitle()
    {
        String transportTitle = routePlanner.getCurrentTransportationName();
        transportButton.setText(transportTitle);
    }

    /**
     * Spans the full display width at the given top offset; setLayoutParams then places every
     * child.
     */
    public void setDimensions(int height, int top)
    {
        LayoutParams params = new LayoutParams(
                displayProperties.getDisplayWidth(), height,0,top);
        setLayoutParams(params);
    }

    /**
     * The two button rows split the height left over after the text box. For a height of 200 and a
     * 56-pixel text box, each row is 72 high: the top row at y 0, the text box at y 72 and the
     * bottom row at y 128. Right-hand buttons sit one margin in from the right edge.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);
        this.height = params.height;
        this.width = params.width;

        int buttonWidth = displayProperties.pointsToPixels(100);
        int buttonMargin = displayProperties.pointsToPixels(7);
        int textBoxHeight = displayProperties.pointsToPixels(28);
        int buttonHeight = (height-textBoxHeight)/2;

        LayoutParams lp = new LayoutParams(buttonWidth,buttonHeight,buttonMargin,0);
        closeButton.setLayoutParams(lp);

        lp = new LayoutParams(buttonWidth,buttonHeight,width-buttonMargin-buttonWidth,0);
        resetButton.setLayoutParams(lp);

        lp = new LayoutParams(buttonWidth,buttonHeight,buttonMargin,height-buttonHeight);
        transportButton.setLayoutParams(lp);

        lp = new LayoutParams(buttonWidth,buttonHeight,width-buttonMargin-buttonWidth,height-buttonHeight);
        saveButton.setLayoutParams(lp);

        lp = new LayoutParams(width-2*buttonMargin, textBoxHeight, buttonMargin, (height-textBoxHeight)/2);
        textBox.setLayoutParams(lp);

        Paint paint = new Paint();
        // The undo button is 1.2 times its estimated label width and centred; an estimate of 100
        // at a bar width of 720 gives a button 120 wide at x 300.
        buttonWidth = (int) Math.round(undoButton.getEstimatedWidth() * 1.2);
        TL.v(this, "BUTTON WIDHT: "+ buttonWidth);
        lp = new LayoutParams(buttonWidth, buttonHeight, width/2 - buttonWidth/2 ,0);
        undoButton.setLayoutParams(lp);
    }

    /**
     * Every child is added to this layout before any of them builds its own children.
     */
    public void addChildViews()
    {
        addView(undoButton);
        addView(closeButton);
        addView(transportButton);
        addView(saveButton);
        addView(resetButton);

        addView(textBox);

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
     * Syncs the bar to the planner's existing state without activating the planner or notifying
     * the listener, unlike open() and close().
     */
    public void setInitialState() {
        if (routePlanner.isActive())
        {
            open = true;
            menu.setVisibility(View.INVISIBLE);
            setVisibility(View.VISIBLE);
        }
        else
        {
            open = false;
            menu.setVisibility(View.VISIBLE);
            setVisibility(View.INVISIBLE);
        }
    }

    // open/show method
    public void open()
    {
        open = true;
        updateTransportButtonTitle();
        menu.setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
        // The planner is activated before the listener hears of the opening, so it is already
        // active when the callback runs.
        routePlanner.activate();
        listener.didOpenRoutePlanView();
    }

    // close/hide method
    public void close()
    {
        open = false;
        setVisibility(View.INVISIBLE);
        menu.setVisibility(View.VISIBLE);
        // The listener is told before the planner is deactivated. The bottom cover height is reset
        // last, undoing any raise made by onEditorAction.
        listener.didCloseRoutePlanView();
        routePlanner.deactivate();
        routePlanner.setTileViewScreenBottomCoverHeight(dashboardHeight);
    }

    /**
     * Only the first parsed waypoint is added; an empty list adds nothing.
     */
    public void didParseSuccessfully(ArrayList<Waypoint> resultList)
    {
        if (resultList.size()>0)
        {
            Waypoint waypoint = resultList.get(0);
            routePlanner.addWaypoint(waypoint, true);
        }
    }

    public void failedParsing(String searchString, String errorString)
    {
        showToast(errorString);
    }

    // button pressed listeners
    public void onTopoButtonClicked(int buttonId)
    {
        // Ids match those given to the buttons in the constructor: 201 closes, 205 undoes, 200
        // resets, 204 opens the finish activity and 203 opens the transport-type activity. Any
        // other id is ignored.
        switch (buttonId)
        {
            case 201:
            {
                close();
                break;
            }
            case 205:
            {
                routePlanner.undo();
                break;
            }
            case 200:
            {
                routePlanner.reset();
                break;
            }
            case 204:
            {
                Intent intent = new Intent(context, RoutePlanFinishActivity.class);
                context.startActivity(intent);
                break;
            }
            case 203:
            {
                Intent intent = new Intent(context, TransportationTypeActivity.class);
                context.startActivity(intent);
                break;
            }
        }
    }

    public void onTopoButtonLongClicked(int buttonId)
    {

    }


    // consume any touch on this view
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true keeps touches on the bar from reaching views beneath it.
        return true;
    }


    /**
     * A null event means an IME editor action rather than a key press. Done or Next raises the
     * bottom cover to four times the dashboard height, and every IME action is consumed. Real key
     * events return false and are left to default handling.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event == null) {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                routePlanner.setTileViewScreenBottomCoverHeight(dashboardHeight * 4);

            }
            // Consume
            return true;
        }
        return false;
    }

    private void showToast(String msg)
    {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0,displayProperties.pointsToPixels(25));
        toast.show();
    }

    @Override
    public void didUpdateSelectedMarker(int selectedMarkerIndex) {

    }

    @Override
    public void didPressRoutePlanTextBox()
    {
        // The context must be an Activity for this cast to succeed; the result comes back tagged
        // with ROUTE_PLAN_VIEW_ROUTE_POINT_REQUEST_ID.
        Activity activity = (Activity) context;
        Intent intent = new Intent(context, RoutePointPositionSearchActivity.class);
        activity.startActivityForResult(intent, ROUTE_PLAN_VIEW_ROUTE_POINT_REQUEST_ID);
    }

    public void processResultIntent(Intent intent, DBPoint currentPositionWGS)
    {
        // A missing extra, or one of another type, fails the instanceof test and adds nothing;
        // result types other than 0 and 2 are ignored as well.
        Parcelable postabresObj = intent.getParcelableExtra("postabres");
        if (postabresObj instanceof PositionSearchResultItem)
        {
            PositionSearchResultItem postabres = (PositionSearchResultItem) postabresObj;

            /*
             * Type 0 adds the found waypoint,
             * type 2 adds the current position
             */
            if (postabres.getType()==0) {
                routePlanner.addWaypoint(postabres.getWaypoint(), true);
            }
            if (postabres.getType()==2) {
                // The current position is used exactly as passed in, so the caller must supply the
                // WGS84 fix.
                Waypoint waypoint = new Waypoint(currentPositionWGS);
                routePlanner.addWaypoint(waypoint, true);
            }
        }
    }
}
