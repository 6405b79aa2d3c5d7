package nl.teltevex.topogps.marker.markerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import nl.teltevex.topogps.layouts.AnchorLayout;
import nl.teltevex.topogps.layouts.TranslationLayout;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.tools.functional.FList;

/**
 * Keeps active views sorted by minimum scale and recycles removed views through a capped free
 * queue.
 */
public abstract class MarkerViewManager<T extends View & MarkerView> extends TranslationLayout {


    /**
     * Removed views beyond this many are not kept for reuse.
     */
    private int freeMarkerViewQueueMaxSize = 30;

    @NonNull
    protected final FList<T> activeMarkerViews = new FList<>();
    @NonNull
    protected final FList<T> freeMarkerViews = new FList<>();

    public MarkerViewManager(Context context) {
        super(context);
    }

    abstract public void addMarker(@NonNull Marker marker, int markerID, boolean fadeIn);

    abstract public void removeMarker(@NonNull Marker marker, boolean fadeOut);

    abstract protected @NonNull
    T createNewMarkerViewInstance();


    public final int getFreeMarkerViewQueueMaxSize() {
        return freeMarkerViewQueueMaxSize;
    }

    public final void setFreeMarkerViewQueueMaxSize(int freeMarkerViewQueueMaxSize) {
        this.freeMarkerViewQueueMaxSize = freeMarkerViewQueueMaxSize;
    }

    @NonNull
    public final FList<T> getActiveMarkerViews() {
        return activeMarkerViews;
    }


    /**
     * Pick a fresh marker view instance, take from the queue if possible, otherwise create a new instance
     */
    @NonNull
    protected final T getFreshMarkerViewInstance() {
        // Takes the most recently freed view first and creates one only when the queue is empty.
        T mv = this.freeMarkerViews.getLast();
        if (mv == null) {
            mv = createNewMarkerViewInstance();
        } else {
            this.freeMarkerViews.removeLast();
        }

        // addView throws if the child already has a parent, so any recycled view is detached here.
        if (mv.getParent() != null) { // Make sure it is removed from the layout manager
            this.removeView(mv);
        }
        return mv;
    }

    /**
     * Add marker view to this ViewGroup. It is displayed immediately if immediatelyVisible is set.
     */
    protected void addMarkerView(@NonNull T markerView, AnchorLayout.LayoutParams layoutParams, boolean fadeIn, boolean immediatelyVisible) {

        if (markerView == null) {
            return;
        }

        this.activeMarkerViews.add(markerView);

        // Re-sorted on every add so the largest minimum scale comes first, e.g. 1.5 before 0.2.
        this.activeMarkerViews.fsort((T a, T b) -> Double.compare(b.getMinimumScale(), a.getMinimumScale()));

        // Same reason as in getFreshMarkerViewInstance: addView needs a view without a parent.
        if (markerView.getParent() != null) {
            // Remove it from the ViewGroup that holds it now
            this.removeView(markerView);
        }

        if (immediatelyVisible) {
            markerView.setVisibility(VISIBLE);
        } else {
            markerView.setVisibility(INVISIBLE);
        }

        this.addView(markerView, layoutParams);
    }

    /**
     * Remove marker view from this ViewGroup
     */
    protected void removeMarkerView(@NonNull T markerView, boolean fadeOut) {
        if (markerView == null) {
            return;
        }

        this.activeMarkerViews.remove(markerView);
        this.removeView(markerView);

        // recycle the view
        if (this.freeMarkerViews.size() < this.freeMarkerViewQueueMaxSize) {
            this.freeMarkerViews.add(markerView);
        }
    }
}
