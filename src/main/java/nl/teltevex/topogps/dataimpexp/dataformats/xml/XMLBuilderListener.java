/*
 * Receives each text fragment an XMLBuilder writes, in order; it may throw E.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.xml;

import android.support.annotation.NonNull;

public interface XMLBuilderListener<E extends Exception> {
    void addToXML(@NonNull String xml) throws E;
}
