/*
 * Screenshot variant of the map view manager. Both constructors pass a new ScreenshotMapAccess to
 * the base class instead of taking an access from the caller, and the scale bar is built taller
 * with a vertical label offset.
 */
package nl.teltevex.topogps.map.mapviewmanager;

import android.content.Context;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.mapaddons.MapScale;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.purchase.MapAccess.ScreenshotMapAccess;

public class ScreenshotMapViewManager extends MapViewManager {

    public ScreenshotMapViewManager(Context context, NetworkConnection networkConnection, DisplayProperties displayProperties, Preferences userPreferences) {
        super(context, new ScreenshotMapAccess(context), networkConnection, displayProperties, userPreferences);
    }

    public ScreenshotMapViewManager(Context context, NetworkConnection networkConnection, DisplayProperties displayProperties, Preferences userPreferences, int width, int height) {
        super(context, new ScreenshotMapAccess(context), networkConnection, displayProperties, userPreferences, width, height);
    }

    @Override
    protected void initMapScale() {
        // Keeps the base class placement, but the bar is 20 points high instead of 14 and has a
        // vertical label offset of 2 points. The base method is not called, so all scale setup is
        // repeated here.
        mapScale = new MapScale(context, mapManager.getCoordinate(), displayProperties);
        mapScale.setVerticalLabelOffset(displayProperties.pointsToPixels(2.0F));
        int scaleOffset = displayProperties.pointsToPixels(3.0F);
        int scaleHeight = displayProperties.pointsToPixels(20.0F);
        FixedLayout.LayoutParams scaleLayoutParams = new FixedLayout.LayoutParams(width/2-scaleOffset, scaleHeight, width/2, height-scaleHeight);
        mapScale.setLayoutParams(scaleLayoutParams);
        mapScale.init();
    }
}
