/*
 * Wraps the screen metrics of an activity's default display, or just a given pixel density, and
 * converts point and scaled-point sizes to pixels with them. Below API level 21 the display height
 * leaves out the system status bar height.
 */
package nl.teltevex.topogps.misc;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayProperties {

    private float pixelDensity;
    private int statusBarHeight = 0;
    private DisplayMetrics metrics = new DisplayMetrics();


    /**
     * Metrics stay unfilled and the status bar height stays zero, so only pointsToPixels and
     * pointsToPixelsF use real data here.
     */
    public DisplayProperties(float pixelDensity) {
        this.pixelDensity = pixelDensity;
    }

    public DisplayProperties(Activity activity){
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        pixelDensity = metrics.density;
        TL.v(this,"DISPLAY PIXEL DENSITY: "+pixelDensity);
        statusBarHeight = 0;
        // Looks up the platform's status bar dimension by name; an id of 0 means it was not found,
        // and the height stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
    }

    public float getPixelDensity(){
        return pixelDensity;
    }

    public int getStatusBarHeight(){
        return  statusBarHeight;
    }

    public int getScreenHeight(){
        return  metrics.heightPixels;
    }

    public int getScreenWidth(){
        return  metrics.widthPixels;
    }

    public int getDisplayWidth(){
        return getScreenWidth();
    }

    public int getDisplayHeight(){
        return Build.VERSION.SDK_INT >= 21 ? getScreenHeight(): getScreenHeight() - getStatusBarHeight();
    }

    public int pointsToPixels(float points){
        return Math.round(pixelDensity * points);
    }

    /**
     * Rounds like pointsToPixels, so a density of 1.5 and 3 points give 5.0, not 4.5.
     */
    public float pointsToPixelsF(float points){
        return Math.round(pixelDensity * points);
    }

    public float scaledPointsToPixels(float points){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, points, metrics);
    }

}
