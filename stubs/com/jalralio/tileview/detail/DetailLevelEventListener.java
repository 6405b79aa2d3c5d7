/*
 * Stand-in for com.jalralio.tileview.detail.DetailLevelEventListener of the tiled map view library
 * (not served by any registry). Written from its implementers (layers/BaseScalingLayer, MapScrollView).
 */
package com.jalralio.tileview.detail;

public interface DetailLevelEventListener {
    void onDetailLevelChanged();
    void onDetailScaleChanged(double scale);
}
