/*
 * Three levels of detail for showing a time, from hours to seconds.
 */
package nl.teltevex.topogps.misc.formatter;

public enum TimeFormat {
    HOURS, HOURS_MINUTES, HOURS_MINUTES_SECONDS
}
