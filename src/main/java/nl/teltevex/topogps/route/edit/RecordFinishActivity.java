package nl.teltevex.topogps.route.edit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.route.Route;

public class RecordFinishActivity extends BaseRouteEditActivity {

    @Override
    @NonNull
    protected RouteEditParameters getParameters() {
        RouteEditParameters parameters = new RouteEditParameters();
        parameters.saveMethod = RouteEditSaveMethod.SAVE_AS_NEW;
        parameters.showCancelWarning = true;
        parameters.insertAuthorPreferencesIfNecessary = true;
        parameters.canAddWaypoints = true;
        parameters.actionBarTitleResourceID = R.string.routeDetails_title;
        parameters.finishAction = RouteEditFinishAction.LOAD_DETAILS_WITH_SHARE_OPTIONS_POPUP;
        parameters.compressTracks = true;
        return parameters;
    }

    @Nullable
    protected Route getRoute() {
        Route route = application.recordManager.getRoute();
        // A null route makes the base onCreate finish the activity.
        if(route == null){
            return null;
        }
        // make sure the computed properties are up to date
        route.computeLength();
        route.computeTime();
        computeWGSRect(route);

        // Starts from the last saved route type, which didSaveRoute stores.
        route.setType(preferences.getDefaultRouteType());

        route.setAuthor(preferences.getDefaultAuthorName());
        route.setAuthorEmail(preferences.getDefaultAuthorEmail());
        route.setAuthorUrl(preferences.getDefaultAuthorURL());
        route.setCopyrightHolder(preferences.getDefaultCopyrightHolder());
        route.setCopyrightLicense(preferences.getDefaultCopyrightLicense());
        return route;
    }

    @Override
    protected void didSaveRoute(@NonNull Route route) {
        // Stores the type chosen in the spinner as the default for the next recording.
        preferences.setDefaultRouteType(route.getType());
    }
}
