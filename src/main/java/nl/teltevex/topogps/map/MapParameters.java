package nl.teltevex.topogps.map;

/**
 * Identity of a map with tiles; the same fields as a map description's.
 */
public class MapParameters extends MapDescriptionParameters {
}
