/*
 * Receives generated GPX text piece by piece; an implementation may throw to abort writing.
 */
package nl.teltevex.topogps.dataimpexp;

public interface GPXBuilderListener
{
    void append(String string) throws Exception;
}
