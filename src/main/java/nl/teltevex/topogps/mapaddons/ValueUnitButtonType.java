/*
 * Names four quantity kinds: length, altitude, speed and time.
 */
package nl.teltevex.topogps.mapaddons;

public enum ValueUnitButtonType {
    LENGTH,
    ALTITUDE,
    SPEED,
    TIME,
}
