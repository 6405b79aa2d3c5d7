package nl.teltevex.topogps.map;

import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;

import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * Descriptive data of a map or of a region of a map: titles, copyright, information links,
 * screenshot defaults and the label position. A parent map ID of 0 means the map has no parent.
 */
public class BaseMapDescription {

    protected int mapID;
    protected int parentMapID = 0;

    public int titleResourceID = 0;
    public int shortDescriptionResourceID = 0;
    public int mapAccessTitleResourceID = 0;

    public String copyright = "";
    public String licenseDescription = null;
    public String shortTitle = null;

    public DBPoint defaultScreenshotPosition = null;
    public double defaultScreenshotScale = 1.0;
    public DBPoint labelPositionWGS = null;
    public boolean allowScreenshot = true;
    // 0 means no limit on the number of pixels of a screenshot.
    public int maxScreenshotPixels = 0;

    private ArrayList<Bundle> infoBundle = new ArrayList<>();
    private ArrayList<Bundle> routeSitesBundle = new ArrayList<>();

    public BaseMapDescription(int _mapID) {
        mapID = _mapID;
    }

    public BaseMapDescription(int _mapID, int _parentMapID) {
        mapID = _mapID;
        parentMapID = _parentMapID;
    }

    public int getMapID() {
        return mapID;
    }

    public int getParentMapID() {
        return parentMapID;
    }

    public String getTitle(Resources r) {
        return titleResourceID == 0 ? "" : r.getString(titleResourceID);
    }

    public String getShortDescription(Resources r) {
        return shortDescriptionResourceID == 0 ? "" : r.getString(shortDescriptionResourceID);
    }

    /**
     * Maps without an access title of their own use their title.
     */
    public String getMapAccessTitle(Resources r) {
        return mapAccessTitleResourceID == 0 ? getTitle(r) : r.getString(mapAccessTitleResourceID);
    }

    public String getShortTitle(Resources r) {
        return shortTitle == null ? getTitle(r) : shortTitle;
    }

    /**
     * @return null when the map has no coverage description
     */
    public String getCoverageDescription(Resources r) {
        return null;
    }

    public ArrayList<Bundle> getInfoBundle() {
        return infoBundle;
    }

    /**
     * @param resID string resource of the key, e.g. R.string.general_Map
     * @param url   may be null; with a url the value is shown as a link
     */
    protected void addToInfoBundle(int resID, String value, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("infokey", resID);
        bundle.putString("infovalue", value);
        if (url != null) {
            bundle.putString("urlkey", url);
        }
        infoBundle.add(bundle);
    }

    /**
     * Route websites of this map; keys "infovalue" (name) and "urlkey" (url). Shown by the route
     * import screen.
     */
    public ArrayList<Bundle> getRouteSitesBundle() {
        return routeSitesBundle;
    }

    protected void addToRouteSitesBundle(String name, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("infovalue", name);
        bundle.putString("urlkey", url);
        routeSitesBundle.add(bundle);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
