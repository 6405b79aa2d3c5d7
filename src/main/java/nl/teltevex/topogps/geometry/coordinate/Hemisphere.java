package nl.teltevex.topogps.geometry.coordinate;

/// UTM zones can be northern and southern
public enum Hemisphere {NORTHERN, SOUTHERN}
