/*
 * Draws a map-screen button as one icon, centred in the view and lifted when an optional one-line
 * text label sits below it. The constructor maps the button type to an icon type once, through
 * iconTypeForButton, and setIconType can replace it later. The label is created only when text is
 * given. It gets its position in setLayoutParams and appears only after addLabel attaches it.
 * setButtonColor tints both the icon and the label, then redraws.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.misc.DisplayProperties;

public class TopoButton extends BaseTopoButton {

    // Main buttons
    public static final int TOPO_BUTTON_CENTER = 0;
    public static final int TOPO_BUTTON_ROUTE = 1;
    public static final int TOPO_BUTTON_MAPS = 2;
    public static final int TOPO_BUTTON_WAYPOINTS = 3;
    public static final int TOPO_BUTTON_SEARCH = 4;
    public static final int TOPO_BUTTON_PLAN = 5;
    public static final int TOPO_BUTTON_SETTINGS = 6;
    public static final int TOPO_BUTTON_CAMERA = 7;
    public static final int TOPO_BUTTON_CACHE = 10;
    public static final int TOPO_BUTTON_COPYRIGHT = 11;
    public static final int TOPO_BUTTON_MORE = 12;


    // Data buttons
    public static final int TOPO_BUTTON_CLOCK = 100;
    public static final int TOPO_BUTTON_ROUTE_DISTANCE = 101;
    public static final int TOPO_BUTTON_RECORD_DISTANCE = 102;
    public static final int TOPO_BUTTON_SPEED = 103;
    public static final int TOPO_BUTTON_ALTITUDE = 104;
    public static final int TOPO_BUTTON_LARGE_SPEED = 105;

    // Plan buttons
    public static final int TOPO_BUTTON_PLAN_RESET = 200;
    public static final int TOPO_BUTTON_PLAN_CLOSE = 201;
    public static final int TOPO_BUTTON_PLAN_TRANSPORT = 203;
    public static final int TOPO_BUTTON_PLAN_SAVE = 204;
    public static final int TOPO_BUTTON_PLAN_UNDO = 205;

    // Purchase buttons
    public static final int TOPO_BUTTON_PURCHASE = 300;
    public static final int TOPO_BUTTON_PURCHASE_CLOSE = 301;
    public static final int TOPO_BUTTON_PURCHASE_INFO = 302;



    /**
     * Converts point sizes to pixels for the icon box, the label's height and offset, and the
     * icon's lift. It is also handed to the Icon.
     */
    private DisplayProperties displayProperties;

    private Icon icon;
    /**
     * Stays null when the constructor gets no text, so every label step checks for null first.
     */
    private TextView label;



    // *** Initialization


    public TopoButton(Context context, DisplayProperties _displayProperties) {
        // Defaults to the centre button type with no label.
        this(context, _displayProperties, TOPO_BUTTON_CENTER, null);
    }


    public TopoButton(Context context, DisplayProperties _displayProperties, int type) {
        this(context, _displayProperties, type, null);
    }



    public TopoButton(Context context, DisplayProperties _displayProperties, int type, String text) {
        super(context, type);

        displayProperties = _displayProperties;

        // The icon type comes from the button type only here; later changes go through
        // setIconType.
        icon = new Icon(displayProperties, iconTypeForButton());

        // Without this flag a view group may skip onDraw, and no icon would be painted.
        setWillNotDraw(false);


        if (text!=null) {
            // The label is built but not attached; the owner must call addLabel to show it.
            label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            label.setText(text);
            label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            label.setTextColor(Color.WHITE);
            label.setMaxLines(1);
        }
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);

        if (label!=null) {
            // The label is twice as wide as the button and shifted left by half a button width, so
            // it is centred under it. For example, a width of 80 gives a label 160 wide at x =
            // -40, spanning -40 to 120 with its centre at 40. The height is 3 points shorter, so
            // the bottom-aligned text ends 3 points above the button's bottom edge.
            FixedLayout.LayoutParams lpLabel = new FixedLayout.LayoutParams(
                    layoutParams.width*2,
                    layoutParams.height-displayProperties.pointsToPixels(3),
                    -layoutParams.width/2,
                    0);
            label.setLayoutParams(lpLabel);
        }
    }


    /**
     * Does nothing for buttons built without text.
     */
    public void addLabel() {
        if (label!=null) {
            addView(label);
        }
    }


    @SuppressWarnings("WeakerAccess")
    public int iconTypeForButton() {

        int iconType;

        // Maps the button type to the icon type drawn on it
        switch (buttonType) {
            case TOPO_BUTTON_ROUTE:         iconType = 6;               break;
            case TOPO_BUTTON_MAPS:          iconType = 12;              break;
            case TOPO_BUTTON_WAYPOINTS:     iconType = 7;               break;
            case TOPO_BUTTON_SEARCH:        iconType = 10;              break;
            case TOPO_BUTTON_SETTINGS:      iconType = 13;              break;
            case TOPO_BUTTON_CAMERA:        iconType = 8;               break;
            case TOPO_BUTTON_CENTER:        iconType = 1;               break;
            case TOPO_BUTTON_MORE:          iconType = 17;              break;
            case TOPO_BUTTON_PLAN:          iconType = 11;              break;
            case TOPO_BUTTON_PURCHASE_CLOSE:iconType = 15;              break;
            case TOPO_BUTTON_PURCHASE_INFO: iconType = 16;              break;
            default:
                iconType = 0;
                break;
        }
        return iconType;
    }


    @SuppressWarnings("WeakerAccess")
    public void setIconType(int iconType) {
        icon.setType(iconType);
        // Redraws so that onDraw paints the new icon.
        this.invalidate();
    }


    @Override
    @SuppressWarnings("SuspiciousNameCombination")
    protected void onDraw(Canvas canvas) {
        int h = canvas.getHeight();
        int w = canvas.getWidth();

        int iw, ih;
        // The icon is a square 30 points wide, centred in the canvas. If that gives 60 px on a 120
        // by 120 canvas, then l = t = 30 and r = b = 90.
        iw = ih = displayProperties.pointsToPixels(30);

        float l, r, t, b;

        l = (float)(w-iw)/2;
        r = (float)w-l;
        t = (float)(h-ih)/2;
        b = (float)h-t;

        if (label!=null) {
            // Both edges move up by the same amount, so the icon keeps its size and leaves room
            // for the label below it.
            t -= displayProperties.pointsToPixels(5);
            b -= displayProperties.pointsToPixels(5);
        }

        // A new rect is built on each draw, so the icon follows the current canvas size.
        icon.setRectPixels(new RectF(l,t,r,b));
        icon.drawInCanvas(canvas);
    }


    @Override
    public void setButtonColor(int color) {
        icon.setColor(color);
        if (label!=null) {
            label.setTextColor(color);
        }
        this.invalidate();
    }




}
