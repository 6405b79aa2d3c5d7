/*
 * Sets up the map view manager for screenshots. It passes a ScreenshotMapAccess, sets the
 * screenshot map boundaries flag to true for the map manager, and lays out a taller scale bar. All
 * other behaviour comes unchanged from the base class.
 */
package nl.teltevex.topogps.mapviewmanager;

import android.content.Context;

import com.jalralio.layouts.FixedLayout;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.purchase.MapAccess.ScreenshotMapAccess;

public class ScreenshotMapViewManager extends MapViewManager {
    
    public ScreenshotMapViewManager(Context context,
                                    NetworkConnection networkConnection,
                                    DisplayProperties displayProperties,
                                    Preferences preferences,
                                    int width,
                                    int height) {
        
        super(context,
              new ScreenshotMapAccess(context),
              networkConnection,
              displayProperties,
              preferences,
              width,
              height,
              true
              );
        
    }
    
    // MARK: mapScale
    @Override
    protected void updateMapScaleLayout() {
        // setDimensions also calls this method, so the label offset is set again on each resize.
        // The layout matches the base class except for a 20 point height instead of 14: in a 1080
        // by 450 frame with a 60 px height, the bar sits at y 390.
        mapScale.setVerticalLabelOffset(displayProperties.pointsToPixels(2.0f));
        
        int gap = displayProperties.pointsToPixels(3.0f);
        int mapScaleHeight = displayProperties.pointsToPixels(20.0f);
        int mapScaleWidth = (width / 2) - gap;
        int mapScaleOffsetLeft = width / 2;
        int mapScaleOffsetBottom = height - mapScaleHeight;
        
        FixedLayout.LayoutParams params = new FixedLayout.LayoutParams(mapScaleWidth, mapScaleHeight, mapScaleOffsetLeft, mapScaleOffsetBottom);
        mapScale.setLayoutParams(params);
    }
    
}
