/*
 * Callback that receives each new compass heading, in degrees.
 */
package nl.teltevex.topogps.location;

public interface CompasListener {
    void didUpdateCompasHeading(float heading);
}
