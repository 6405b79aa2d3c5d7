package nl.teltevex.topogps.route.edit;

import android.support.annotation.NonNull;

/**
 * The defaults describe a plain editor: save as new, no cancel warning, no waypoints, no
 * compression, and close on save. Subclasses change fields in getParameters.
 */
public class RouteEditParameters {

    /**
     * Update the author preferences with input you made.
     */
    public boolean insertAuthorPreferencesIfNecessary = false;

    /**
     * Route editor has different modes for saving the route.
     * 1. Update meta data of existing route in DB.
     * 2. Save new route to DB.
     */
    @NonNull
    public RouteEditSaveMethod saveMethod = RouteEditSaveMethod.SAVE_AS_NEW;

    /**
     * If true, a warning dialog is shown when the user pressed the cancel button because the user might not want to save anything.
     * If false, simply cancel the activity.
     */
    public boolean showCancelWarning = false;

    /**
     * Route might not have the waypoints in it.
     * This boolean will determine if the editor has the possibility to add waypoints to the route.
     */
    public boolean canAddWaypoints = false;

    public int actionBarTitleResourceID = -1;


    /**
     * By default the editor simply closes after a successful save.
     */
    public @NonNull RouteEditFinishAction finishAction = RouteEditFinishAction.FINISH_ACTIVITY;

    /**
     * True if tracks have to be compressed.
     */
    public boolean compressTracks = false;

}
