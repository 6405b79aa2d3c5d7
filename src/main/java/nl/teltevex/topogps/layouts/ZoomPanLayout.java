/*
 * Pans and zooms one map-sized content area inside a fixed viewport. Touches pass through
 * dispatchTouchEvent to a GestureDetector and a ScaleGestureDetector. Their handlers scroll,
 * rescale and notify listeners, and set the flags that decide whether child markers keep the touch
 * and which end-of-gesture events fire. Every scroll, whether from a drag, a Scroller animation or
 * a scale change, ends in the overridden scrollTo, which keeps the viewport inside the scaled map.
 */
package nl.teltevex.topogps.layouts;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.HashSet;

/**
 * Scrollable, zoomable container of the map layers. Every child is laid out at (0, 0) with the map
 * size times the scale, and the view scrolls over it: getScrollX/Y are in scaled pixels, so a map
 * point is (screen pixel + scroll) / scale. Drag, fling, pinch, tap, double tap and long press are
 * reported to the gesture listeners, scroll and scale changes to the zoom/pan listeners.
 */
public class ZoomPanLayout extends ViewGroup {

    /**
     * onZoomPanEvent follows every onScrollChanged and onScaleChanged call, so a listener that
     * only redraws can use it alone.
     */
    public interface ZoomPanListener {
        void onZoomPanEvent();
        void onScrollChanged(int x, int y);
        void onScaleChanged(double scale);
        void onZoomStart(double scale);
        void onZoomComplete(double scale);
    }

    /**
     * Two-point callbacks get the point in map units first and the point in view pixels second.
     * The other callbacks get view pixels (the double tap map units).
     */
    public interface GestureListener {
        void onFingerDown(Point point);
        void onFingerUp(Point point);
        void onDrag(Point point);
        void onScrollComplete(Point point);
        void onFling(Point start, Point end);
        void onFlingComplete(Point point);
        void onPinchStart(Point point);
        void onPinch(Point point);
        void onPinchComplete(Point point);
        void onTap(Point withinMapViewRect, Point withinMapViewTransform);
        void onDoubleTap(Point withinMapViewRect);
        void onLongPressStart(Point withinMapViewRect, Point withinMapViewTransform);
        void onLongPressMove(Point withinMapViewRect, Point withinMapViewTransform);
        void onLongPressRelease(Point withinMapViewRect, Point withinMapViewTransform);
    }

    /**
     * Width and height of the viewport in pixels, taken from the layout parameters until the first
     * layout pass gives the real size.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected int tileWidth;

    /**
     * Map size at scale 1 from setSize; scaledWidth and scaledHeight are these times the scale,
     * rounded, and are the size every child is measured and laid out at.
     */
    private int baseWidth;
    private int baseHeight;
    private int scaledWidth;
    private int scaledHeight;
    private double scale = 1;
    /**
     * Until setScaleLimits is called the scale may go as low as 0 and has no upper limit.
     */
    private double minimumScale = 0;
    private double maximumScale = Double.MAX_VALUE;

    private HashSet<ZoomPanListener> zoomPanListeners = new HashSet<ZoomPanListener>();
    private HashSet<GestureListener> gestureListeners = new HashSet<GestureListener>();

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private Scroller scroller;
    /**
     * flinging is set by onFling and cleared by a new touch, by slideToPoint or at the end of the
     * scroller animation; the next three are cleared on finger up or cancel.
     */
    private boolean flinging;
    private boolean dragging;
    private boolean pinching;
    private boolean longPressing;
    /**
     * True only when the down event reached this view's onTouchEvent, i.e. no child took it.
     */
    private boolean touchOnMap;

    public ZoomPanLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        // The handler fields are initialized before this constructor body runs, so the detectors
        // get non-null listeners.
        gestureDetector = new GestureDetector(context, gestureHandler);
        scaleGestureDetector = new ScaleGestureDetector(context, scaleHandler);
    }

    /**
     * Width in pixels of one tile image.
     */
    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    /**
     * Size of the map at scale 1.
     */
    public void setSize(int width, int height) {
        baseWidth = width;
        baseHeight = height;
        updateScaledSize();
    }

    private void updateScaledSize() {
        // E.g. a 1000 x 800 map at scale 0.5 gives 500 x 400.
        scaledWidth = (int) Math.round(baseWidth * scale);
        scaledHeight = (int) Math.round(baseHeight * scale);
        requestLayout();
    }

    public void setScaleLimits(double minimumScale, double maximumScale) {
        this.minimumScale = minimumScale;
        this.maximumScale = maximumScale;
        // Re-applies the current scale so it is clamped into the new limits; if it already fits,
        // setScale returns early and no listener is told.
        setScale(scale);
    }

    public double getScale() {
        return scale;
    }

    /**
     * Sets the scale within the limits. The scroll position in scaled pixels stays as it is.
     */
    public void setScale(double newScale) {
        // E.g. with limits 0.5 to 4, a request for 10 becomes 4; if the minimum exceeds the
        // maximum, the minimum wins.
        newScale = Math.max(minimumScale, Math.min(maximumScale, newScale));
        if (newScale == scale) {
            return;
        }
        scale = newScale;
        updateScaledSize();
        // Re-clamps the unchanged scroll against the new scaled size, since after zooming out the
        // old scroll may lie past the map's end.
        scrollTo(getScrollX(), getScrollY());
        for (ZoomPanListener listener : zoomPanListeners) {
            listener.onScaleChanged(scale);
            listener.onZoomPanEvent();
        }
    }

    /**
     * Sets the scale keeping the map point at the centre of the view in place.
     */
    public void setScaleFromCenter(double newScale) {
        setScaleFromPoint(newScale, screenWidth / 2f, screenHeight / 2f);
    }

    private void setScaleFromPoint(double newScale, float focusX, float focusY) {
        // The focus pixel becomes a map point at the old scale and is put back under that pixel at
        // the new, clamped scale: scroll 100, focus 200, scale 1 give map x 300; at scale 2 the
        // scroll becomes 600 - 200 = 400.
        double mapX = (getScrollX() + focusX) / scale;
        double mapY = (getScrollY() + focusY) / scale;
        setScale(newScale);
        scrollTo((int) Math.round(mapX * scale - focusX), (int) Math.round(mapY * scale - focusY));
    }

    /**
     * One complete zoom about the centre, reported as zoom start, scale change and zoom complete.
     */
    protected void zoomFromCenter(double newScale) {
        for (ZoomPanListener listener : zoomPanListeners) {
            listener.onZoomStart(scale);
        }
        setScaleFromCenter(newScale);
        for (ZoomPanListener listener : zoomPanListeners) {
            listener.onZoomComplete(scale);
        }
    }

    /**
     * Keeps the view within the scaled map.
     */
    @Override
    public void scrollTo(int x, int y) {
        // The lower bound is applied last, so a map smaller than the viewport pins the scroll at
        // 0: scaledWidth 500 and screenWidth 800 give min(x, -300), then 0. View.scrollBy ends
        // here too.
        x = Math.max(0, Math.min(x, scaledWidth - screenWidth));
        y = Math.max(0, Math.min(y, scaledHeight - screenHeight));
        super.scrollTo(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ZoomPanListener listener : zoomPanListeners) {
            listener.onScrollChanged(l, t);
            listener.onZoomPanEvent();
        }
    }

    public void scrollToPoint(Point point) {
        scrollTo(point.x, point.y);
    }

    public void scrollToAndCenter(Point point) {
        // Puts the scaled-pixel point at the viewport centre, or as near as the clamp allows at
        // the map edges.
        scrollTo(point.x - screenWidth / 2, point.y - screenHeight / 2);
    }

    public void slideToPoint(Point point) {
        // Clearing flinging first keeps the end of this slide from being reported as
        // onFlingComplete.
        flinging = false;
        scroller.forceFinished(true);
        // The target is not clamped here; each animation step is clamped by scrollTo in
        // computeScroll.
        scroller.startScroll(getScrollX(), getScrollY(), point.x - getScrollX(), point.y - getScrollY());
        invalidate();
    }

    public void slideToAndCenter(Point point) {
        slideToPoint(new Point(point.x - screenWidth / 2, point.y - screenHeight / 2));
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position and asks for another frame until it
        // finishes; onFlingComplete then fires once, as flinging is cleared.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            for (GestureListener listener : gestureListeners) {
                listener.onFlingComplete(new Point(getScrollX(), getScrollY()));
            }
        }
    }

    public boolean isFlinging() {
        return flinging;
    }

    public void redraw() {
        requestLayout();
        invalidate();
    }

    public void addZoomPanListener(ZoomPanListener listener) {
        zoomPanListeners.add(listener);
    }

    public void addGestureListener(GestureListener listener) {
        gestureListeners.add(listener);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        // MATCH_PARENT and WRAP_CONTENT are negative, so only fixed sizes set the provisional
        // viewport size.
        if (layoutParams.width > 0) screenWidth = layoutParams.width;
        if (layoutParams.height > 0) screenHeight = layoutParams.height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are forced to exactly the scaled map size, however large the viewport is.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        screenWidth = r - l;
        screenHeight = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, scaledWidth, scaledHeight);
        }
        scrollTo(getScrollX(), getScrollY());
    }

    /**
     * Every event goes to the gesture detectors first, also while a marker holds the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        Point screenPoint = new Point((int) event.getX(), (int) event.getY());
        // A new touch stops any running fling or slide and clears touchOnMap until onTouchEvent
        // shows that no child took this down.
        if (action == MotionEvent.ACTION_DOWN) {
            touchOnMap = false;
            flinging = false;
            scroller.forceFinished(true);
            for (GestureListener listener : gestureListeners) {
                listener.onFingerDown(screenPoint);
            }
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (longPressing && action == MotionEvent.ACTION_MOVE) {
            for (GestureListener listener : gestureListeners) {
                listener.onLongPressMove(mapPoint(event), screenPoint);
            }
        }
        // Children and onTouchEvent see the event after the detectors; the result is ignored, as
        // this method always returns true to keep receiving the gesture.
        super.dispatchTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (GestureListener listener : gestureListeners) {
                // onLongPressRelease takes precedence over onScrollComplete, and a drag that ended
                // in a fling reports onFlingComplete later instead.
                if (longPressing) {
                    listener.onLongPressRelease(mapPoint(event), screenPoint);
                } else if (dragging && !flinging) {
                    listener.onScrollComplete(screenPoint);
                }
                listener.onFingerUp(screenPoint);
            }
            // Reset only after the listeners ran, so the checks above still see this gesture's
            // state.
            dragging = false;
            pinching = false;
            longPressing = false;
        }
        return true;
    }

    /**
     * A marker under the finger keeps the touch until the finger drags, pinches or long-presses.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once this returns true, the child under the finger gets ACTION_CANCEL and the rest of
        // the gesture goes to onTouchEvent.
        return dragging || pinching || longPressing;
    }

    /**
     * Reached only by touches that no child (marker) takes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchOnMap = true;
        }
        return true;
    }

    private Point mapPoint(MotionEvent event) {
        // E.g. x 50, scroll 150 and scale 2 give map x 100, rounded to whole map units.
        return new Point((int) Math.round((event.getX() + getScrollX()) / scale),
                (int) Math.round((event.getY() + getScrollY()) / scale));
    }

    private GestureDetector.SimpleOnGestureListener gestureHandler = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent start, MotionEvent event, float distanceX, float distanceY) {
            // During a pinch the scale handler moves the view about the focus, so drags and flings
            // are ignored until the last finger lifts.
            if (pinching) {
                return false;
            }
            dragging = true;
            // distanceX is the previous minus the current position, so a finger moving right by 10
            // gives -10 and the scroll drops by 10, pulling the map along.
            scrollBy(Math.round(distanceX), Math.round(distanceY));
            for (GestureListener listener : gestureListeners) {
                listener.onDrag(new Point((int) event.getX(), (int) event.getY()));
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent event, float velocityX, float velocityY) {
            if (pinching) {
                return false;
            }
            flinging = true;
            // Velocities are negated because the scroll moves opposite to the finger; max(0, ...)
            // keeps the range valid when the map is smaller than the viewport.
            scroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY,
                    0, Math.max(0, scaledWidth - screenWidth), 0, Math.max(0, scaledHeight - screenHeight));
            invalidate();
            for (GestureListener listener : gestureListeners) {
                listener.onFling(new Point(getScrollX(), getScrollY()), new Point(scroller.getFinalX(), scroller.getFinalY()));
            }
            return true;
        }

        /**
         * A tap on a marker is the marker's click, not a tap on the map.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // touchOnMap is false when a child took the down event.
            if (!touchOnMap) {
                return false;
            }
            for (GestureListener listener : gestureListeners) {
                listener.onTap(mapPoint(event), new Point((int) event.getX(), (int) event.getY()));
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            for (GestureListener listener : gestureListeners) {
                listener.onDoubleTap(mapPoint(event));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            if (pinching) {
                return;
            }
            // Setting this makes onInterceptTouchEvent take the touch from a child and makes
            // dispatchTouchEvent report moves and the release.
            longPressing = true;
            for (GestureListener listener : gestureListeners) {
                listener.onLongPressStart(mapPoint(event), new Point((int) event.getX(), (int) event.getY()));
            }
        }
    };

    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleHandler = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Stays true until finger up or cancel, not just until onScaleEnd, so a finger left on
            // the screen does not start a drag.
            pinching = true;
            for (ZoomPanListener listener : zoomPanListeners) {
                listener.onZoomStart(scale);
            }
            for (GestureListener listener : gestureListeners) {
                listener.onPinchStart(focus(detector));
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector's factor is relative to the previous event, so multiplying it into
            // scale accumulates: factors 1.1 and 1.1 take scale 1 to 1.21, then setScale clamps
            // it.
            setScaleFromPoint(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            for (GestureListener listener : gestureListeners) {
                listener.onPinch(focus(detector));
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            for (ZoomPanListener listener : zoomPanListeners) {
                listener.onZoomComplete(scale);
            }
            for (GestureListener listener : gestureListeners) {
                listener.onPinchComplete(focus(detector));
            }
        }

        private Point focus(ScaleGestureDetector detector) {
            return new Point((int) detector.getFocusX(), (int) detector.getFocusY());
        }
    };
}
