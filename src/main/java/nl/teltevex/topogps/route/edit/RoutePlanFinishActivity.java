package nl.teltevex.topogps.route.edit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.functional.FList;

public class RoutePlanFinishActivity extends BaseRouteEditActivity
{
    @Override
    @NonNull
    protected RouteEditParameters getParameters()
    {
        RouteEditParameters p = new RouteEditParameters();
        p.saveMethod = RouteEditSaveMethod.SAVE_AS_NEW;
        p.showCancelWarning = false;
        p.insertAuthorPreferencesIfNecessary = true;
        p.canAddWaypoints = true;
        p.actionBarTitleResourceID = R.string.routeDetails_title;
        p.finishAction = RouteEditFinishAction.FINISH_ACTIVITY;
        p.compressTracks = false;
        return p;
    }

    @Override
    @Nullable
    protected Route getRoute()
    {
        Route rp = application.routePlanner.getRoute();
        if (rp == null)
        {
            return null;
        }
        rp.setType(this.getSuggestedRouteType());
        rp.computeLength();
        rp.computeTime();
        computeWGSRect(rp);

        rp.setAuthor(preferences.getDefaultAuthorName());
        rp.setAuthorEmail(preferences.getDefaultAuthorEmail());
        rp.setAuthorUrl(preferences.getDefaultAuthorURL());
        rp.setCopyrightHolder(preferences.getDefaultCopyrightHolder());
        rp.setCopyrightLicense(preferences.getDefaultCopyrightLicense());

        return rp;
    }

    /**
     * Keeps the last saved route type when it equals the planner's current default type, and
     * otherwise uses the planner's default. For example, a last used type of 3 with a planner
     * default of 5 gives 5.
     */
    private int getSuggestedRouteType()
    {
        // The planner's transportation type allows its one default route type.
        int lastUsed = preferences.getDefaultRouteType();
        FList<Integer> l = new FList<>(new Integer[]{application.routePlanner.getCurrentDefaultRouteType()});

        if  (l == null)
        {
            return lastUsed;
        }

        if  (l.contains(lastUsed))
        {
            return lastUsed;
        }

        if  (l.size() == 0)
        {
            return lastUsed;
        }

        return l.getFirst();
    }

    @Override
    protected void didSaveRoute(@NonNull final Route updatedRoute)
    {
        // Remembered so that getSuggestedRouteType can offer this type again when the next plan is
        // saved.
        preferences.setDefaultRouteType(updatedRoute.getType());
        application.routePlanner.zoomToRoute();
        application.routePlanner.reset();
        application.routeManager.addRoute(updatedRoute);
        application.routeManager.zoomToRouteWithLID(updatedRoute.getLID());
    }
}
