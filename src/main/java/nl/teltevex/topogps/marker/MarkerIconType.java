/*
 * Lists the shapes and marker kinds an icon can be drawn as.
 */
package nl.teltevex.topogps.marker;

public enum  MarkerIconType
{
    ELLIPSE,
    TRIANGLE,
    RECTANGLE,
    NONE,
    DISTANCEMARKER,
    ANGLE_MARKER,
    ANGLE_DEGREES_MARKER,
    NETWORKNODE
}
