package nl.teltevex.topogps.tools;

/**
 * Standaardimplementaties voor PointAndPixel: omrekenen tussen punten en pixels
 * op basis van de pixeldichtheid.
 */
public abstract class PointAndPixel$$CC {

    /**
     * At density 2.0, 10 points give 20 pixels, and 15 pixels give 7.5, rounded to 8 points.
     */
    public static int pointsToPixels(PointAndPixel _this, float nPoints)      { return Math.round(nPoints * _this.getPixelDensity()); }
    /**
     * Rounds as well, so the float result is always a whole number.
     */
    public static float pointsToPixelsF(PointAndPixel _this, float nPoints)   { return Math.round(nPoints * _this.getPixelDensity()); }
    public static int pixelsToPoints(PointAndPixel _this, int nPixels)        { return Math.round(nPixels / _this.getPixelDensity()); }
}
