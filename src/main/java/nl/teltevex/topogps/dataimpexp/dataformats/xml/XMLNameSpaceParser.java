/*
 * Receives element start and end events with the same parameters as BaseXMLParser's element
 * callbacks, and answers each with a boolean.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.xml;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.tools.functional.FMap;

public interface XMLNameSpaceParser {
    boolean didStartElement(@NonNull String wantedEndElementName, @NonNull FMap<String, String> xmlElementAttributes) throws Exception;
    boolean didEndElement(@NonNull XMLElement xmlElement) throws Exception;
}
