/*
 * Stand-in for com.jalralio.tileview.markers.VisibleMarkerManager of the tiled map view library (not
 * served by any registry). Written from its caller MapScrollView.
 */
package com.jalralio.tileview.markers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalralio.tileview.detail.DetailLevelEventListener;
import com.jalralio.tileview.detail.DetailManager;

import nl.teltevex.topogps.layouts.AnchorLayout;
import nl.teltevex.topogps.layouts.TranslationLayout;

/**
 * Layer of marker views at map positions. A marker keeps its own size and is anchored at its map
 * position times the current scale, which it follows through the detail manager.
 */
public class VisibleMarkerManager extends TranslationLayout implements DetailLevelEventListener {

    private float anchorX = -0.5f;
    private float anchorY = -1.0f;

    public VisibleMarkerManager(Context context, DetailManager detailManager) {
        super(context);
        setScale(detailManager.getScale());
        detailManager.addDetailLevelEventListener(this);
    }

    public void setAnchors(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public View addMarker(View view, int x, int y) {
        return addMarker(view, x, y, anchorX, anchorY);
    }

    public View addMarker(View view, int x, int y, float anchorX, float anchorY) {
        return addMarker(view, x, y, anchorX, anchorY, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public View addMarker(View view, int x, int y, float anchorX, float anchorY, int width, int height) {
        addView(view, new AnchorLayout.LayoutParams(width, height, x, y, anchorX, anchorY));
        return view;
    }

    public void moveMarker(View view, int x, int y) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (indexOfChild(view) > -1 && layoutParams instanceof AnchorLayout.LayoutParams) {
            ((AnchorLayout.LayoutParams) layoutParams).x = x;
            ((AnchorLayout.LayoutParams) layoutParams).y = y;
            view.setLayoutParams(layoutParams);
        }
    }

    public void removeMarker(View view) {
        removeView(view);
    }

    @Override
    public void onDetailLevelChanged() {
    }

    @Override
    public void onDetailScaleChanged(double scale) {
        setScale(scale);
    }
}
