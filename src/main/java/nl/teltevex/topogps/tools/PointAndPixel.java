package nl.teltevex.topogps.tools;

/**
 * Conversions scale by getPixelDensity: pixels equal points times density.
 */
public interface PointAndPixel {
    float getPixelDensity();
    int pixelsToPoints(int nPixels);
    int pointsToPixels(float nPoints);
    float pointsToPixelsF(float nPoints);
}
