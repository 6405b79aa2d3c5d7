/*
 * Two choices for placing grid labels: LINE or CENTER.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

public enum GridLabelPosition {
    LINE, CENTER
}
