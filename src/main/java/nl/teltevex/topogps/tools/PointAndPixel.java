/*
 * Converts between points and pixels using the implementer's pixel density, rounding to whole
 * numbers.
 */
package nl.teltevex.topogps.tools;

public interface PointAndPixel {
    float getPixelDensity();
    default int pixelsToPoints(int nPixels)        { return Math.round(nPixels / getPixelDensity()); }
    default int pointsToPixels(float nPoints)      { return Math.round(nPoints * getPixelDensity()); }
    /**
     * Even this float result is rounded to a whole pixel.
     */
    default float pointsToPixelsF(float nPoints)   { return Math.round(nPoints * getPixelDensity()); }
}
