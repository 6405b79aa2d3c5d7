package nl.teltevex.topogps.route.edit;

/**
 * How BaseRouteEditActivity stores the edited route.
 */
public enum RouteEditSaveMethod {
    UPDATE_METADATA,
    SAVE_AS_NEW
}
