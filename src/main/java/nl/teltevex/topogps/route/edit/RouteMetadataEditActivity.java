/*
 * Opens the shared route editor on a route already stored in the route cache, so that only its
 * metadata is updated. The launching intent carries the route's local ID under INTENT_KEY_LID.
 * getParameters gives the base activity its settings, and getRoute loads the route to edit.
 */
package nl.teltevex.topogps.route.edit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.route.Route;

public class RouteMetadataEditActivity extends BaseRouteEditActivity
{
    @NonNull
    public static final String INTENT_KEY_LID = "routemetadata.lid";

    @Override
    @NonNull
    protected RouteEditParameters getParameters()
    {
        RouteEditParameters p = new RouteEditParameters();
        p.saveMethod = RouteEditSaveMethod.UPDATE_METADATA;
        p.showCancelWarning = false;
        p.insertAuthorPreferencesIfNecessary = false;
        p.canAddWaypoints = false;
        p.actionBarTitleResourceID = R.string.routeFinish_title_edit_route;
        p.finishAction = RouteEditFinishAction.FINISH_ACTIVITY;
        p.compressTracks = false;
        return p;
    }

    @Override
    @Nullable
    protected Route getRoute()
    {
        // A missing extra gives -1, so null is returned without opening the cache.
        final int lid = getIntent().getIntExtra(INTENT_KEY_LID, -1);

        if (lid < 0)
        {
            return null;
        }

        final RouteCache cache = new RouteCache(this);
        final Route route = cache.loadItemWithLID(lid);
        cache.close();
        return route;
    }
}
