/*
 * Turns raw touch events into click and long-click callbacks, each reported with the button's
 * buttonType to a TopoButtonListener. onTouchEvent follows one gesture: ACTION_DOWN records the
 * start time and the view bounds, and later events check whether the finger is still inside them
 * before choosing a long click, a click on release, or nothing. Subclasses supply setButtonColor,
 * which is called with grey while pressed and white when released or dragged out.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jalralio.layouts.FixedLayout;

abstract public class BaseTopoButton extends FixedLayout {
    /**
     * A touch must be held longer than this many milliseconds before a long click fires.
     */
    private static final int                LONG_CLICK_TIME = 800;  // in ms
    private TopoButtonListener topoButtonListener;

    private boolean touchDown = false;
    private long touchDownTime;
    private boolean performedClick = false;
    private Rect    rect;
    private boolean wasCancelled;
    private boolean allowLongClick = false;
    /**
     * Passed to both listener callbacks, so one listener can tell its buttons apart.
     */
    protected int   buttonType;

    public BaseTopoButton(Context context, int buttonType) {
        super(context);
        this.buttonType = buttonType;
    }
    public void setTopoButtonListener(TopoButtonListener topoButtonListener) {this.topoButtonListener = topoButtonListener;}
    public void setAllowLongClick(boolean allowLongClick) {this.allowLongClick = allowLongClick;}

    @Override
    public boolean performClick() {
        if (topoButtonListener == null) {
            return false;
        }
        topoButtonListener.onTopoButtonClicked(buttonType);
        return true;
    }

    @Override
    public boolean performLongClick() {
        if (topoButtonListener == null) {
            return false;
        }
        topoButtonListener.onTopoButtonLongClicked(buttonType);
        return true;
    }

    abstract public void setButtonColor(int color);

    private void setTouchColor() {setButtonColor(Color.argb(255, 153, 153, 153));}
    private void setNormalColor() {setButtonColor(Color.argb(255, 255, 255, 255));}

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // start touch
            setTouchColor();
            this.touchDownTime = System.currentTimeMillis();
            touchDown = true;
            performedClick = false;
            wasCancelled = false;
            // The bounds are in the view's own coordinates, as are MotionEvent getX and getY, so
            // later events can be tested against them directly.
            rect = new Rect(0, 0, getWidth(), getHeight());
        } else {
            // check if the touch is still in the button area
            if (rect != null) {
                if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                    // Sliding back inside restarts the long-click timer, so the hold time counts
                    // only from the return.
                    if (wasCancelled) {
                        wasCancelled = false;
                        touchDownTime = System.currentTimeMillis();
                        setTouchColor();
                    }
                } else {
                    if (!wasCancelled) {
                        wasCancelled = true;
                        setNormalColor();
                    }
                }
            }
            // While the finger is outside the bounds, every event is ignored, ACTION_UP included,
            // so dragging off and releasing gives no click.
            if (wasCancelled) {
                return false;
            }
            // Check for long click performLongClick
            long t = System.currentTimeMillis() - this.touchDownTime;
            // No timer is involved: the long click fires on the first later event, such as a move,
            // that arrives more than 800 ms after the start. performedClick limits it to once per
            // gesture.
            if (allowLongClick && touchDown && !performedClick && t > LONG_CLICK_TIME) {
                performedClick = true;
                this.performLongClick();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // end touch
                    touchDown = false;
                    setNormalColor();
                }
            } else {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (wasCancelled) {
                        return false;
                    }
                    // end touch
                    touchDown = false;
                    // With long clicks allowed, a release at 300 ms clicks, but a release at 900
                    // ms does not. With long clicks off, every release inside the bounds clicks.
                    if (t < LONG_CLICK_TIME || !allowLongClick) {
                        performedClick = true;
                        this.performClick();
                    }
                    setNormalColor();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // cancel touch
                    wasCancelled = true;
                    setNormalColor();
                } else {
                    return false;
                }
            }
        }
        return true;
    }

}
