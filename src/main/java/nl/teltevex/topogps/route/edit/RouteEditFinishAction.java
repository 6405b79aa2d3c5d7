package nl.teltevex.topogps.route.edit;

/**
 * What BaseRouteEditActivity does after a successful save.
 */
public enum RouteEditFinishAction {
    LOAD_DETAILS,
    FINISH_ACTIVITY,
    LOAD_DETAILS_WITH_SHARE_OPTIONS_POPUP
}
