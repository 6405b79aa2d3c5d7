/*
 * Handles intents whose data URI points at the app's website: it either opens the map purchase
 * screen or switches the map manager to the map named in the path. processIntent passes the URI to
 * processURI, which tries processMapUri. That method checks the host, extracts the MapID and asks
 * shouldShowMapBuyActivity, backed by the application's mapAccess, which action to take. The
 * static canHandleIntent checks only the host, so it can accept an intent that processIntent later
 * rejects for lacking a map path.
 */
package nl.teltevex.topogps.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.mapmanager.BaseMapManager;
import nl.teltevex.topogps.purchase.store.MapBuyActivity;
import nl.teltevex.topogps.tools.StringTools;

/**
 *
 * Processes intents received from the website
 *
 */

public class WebsiteIntentProcessor {
    /**
     * Both validateHost and canHandleIntent compare against this host; the scheme is never
     * checked.
     */
    private final static String HOST_NAME = "www.maps-app.example";
    /**
     * Must be an Activity whenever a map needs buying, because processMapUri casts it to start the
     * buy screen.
     */
    @NonNull private Context context;
    @NonNull private final BaseMapManager mapManager;

    public WebsiteIntentProcessor(@NonNull Context context, @NonNull BaseMapManager mapManager) {
        this.context = context;
        this.mapManager = mapManager;
    }

    /*
     * Processes website intents and returns true if intent was processed.
     */
    public boolean processIntent(@NonNull Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            return processURI(uri);
        } else {
            return false;
        }
    }

    private boolean processURI(@NonNull Uri uri) {
        if (processMapUri(uri)) return true;
        return false;
    }

    private boolean processMapUri(@NonNull Uri uri) {
        if (!validateHost(uri)) return false;
        MapID mapID = extractMapIDFromPath(uri.getPath());
        if (mapID == null) return false;

        if (shouldShowMapBuyActivity(mapID)) {
            MapBuyActivity.start((Activity) context, mapID.getRawValue());
        } else {
            mapManager.changeMap(mapID.getRawValue());
        }

        return true;
    }

    /**
     * Subscription maps need buying only without a valid subscription, tile-buy maps always open
     * the buy screen, and any other map opens it only when mapAccess reports no access.
     */
    private boolean shouldShowMapBuyActivity(@NonNull MapID mapID) {
        if (mapID.hasSubscriptionBuyPossibility()) {
            boolean hasValidSubscription = getApplication().mapAccess.hasValidSubscription(mapID.getRawValue());
            return !hasValidSubscription;
        } else if (mapID.hasTileBuyPossibility()) {
            return true;
        } else {
            boolean hasAccess = getApplication().mapAccess.hasAccess(mapID.getRawValue());
            return !hasAccess;
        }
    }

    @NonNull
    private TopoGPSApplication getApplication() {
        return (TopoGPSApplication) context.getApplicationContext();
    }

    @Nullable
    public MapID extractMapIDFromPath(@Nullable String path) {
        if (path == null) return null;

        // Matches the first /m/<digits>/ segment, so a path such as /m/12/name gives 12. In /m//x
        // the group is empty, and parseInt then throws; the catch below turns that into no map.
        Pattern pattern = Pattern.compile("\\/m\\/([0-9]*)\\/");
        Matcher matcher = pattern.matcher(path);

        MapID mapID = null;

        try {
            if (matcher.find()) {
                int mapIDnum = Integer.parseInt(matcher.group(1));
                mapID = MapID.createWithInt(mapIDnum);
            }
        } catch (Exception e) {
            // map number missing or invalid: no map ID
            return null;
        }

        return mapID;
    }

    private boolean validateHost(@NonNull Uri uri) {
        String hostname = uri.getHost();
        if (StringTools.equals(hostname, HOST_NAME)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean canHandleIntent(@NonNull Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) return false;
        String hostname = uri.getHost();
        return StringTools.equals(hostname, HOST_NAME);
    }

}
