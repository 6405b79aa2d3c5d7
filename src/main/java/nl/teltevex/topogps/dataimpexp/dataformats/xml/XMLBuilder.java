/*
 * Builds XML text piece by piece and hands each piece straight to a listener instead of collecting
 * it, so with no listener set every write is dropped. The append overloads write a whole element
 * on one line and skip null strings and NaN numbers. startTag and finishTag open and close
 * elements around nested content, so callers must pair them in the right order themselves. Only
 * the string append escapes its value; tag names and attribute values are written as given.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.xml;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;
import java.util.Map;

import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.functional.FMap;

/**
 * E lets the listener's own checked exception pass through every write method unchanged.
 */
public class XMLBuilder<E extends Exception> {

    private @Nullable XMLBuilderListener<E> listener = null;

    public void setListener(@Nullable XMLBuilderListener<E> listener) {
        this.listener = listener;
    }

    public void appendToXML(@NonNull String xml) throws E {
        if (listener == null) return;
        listener.addToXML(xml);
    }

    // -- Writing

    public void append(@NonNull String tagName, @Nullable String value) throws E {
        if (value == null) return;
        appendTagWithLiteral(tagName, xmlEncode(value));
    }

    public void append(@NonNull String tagName, int value) throws E {
        appendTagWithLiteral(tagName, String.valueOf(value));
    }

    /**
     * The value is rounded by DoubleTools to the given number of decimal places; NaN writes
     * nothing, not even an empty element.
     */
    public void append(@NonNull String tagName, double value, int decimalPlaces) throws E {
        if (Double.isNaN(value)) return;
        appendTagWithLiteral(tagName, DoubleTools.roundToString(value, decimalPlaces));
    }

    public void startTag(@NonNull String tagName) throws E {
        startTag(tagName, false);
    }

    public void startTag(@NonNull String tagName, boolean startNewLine) throws E {
        startTag(tagName, null, startNewLine);
    }

    /**
     * Builds "<name a=\"v\">" in the map's iteration order, with attribute values inserted as
     * given. Without startNewLine no line break follows, so inline content can come straight after
     * the tag.
     */
    public void startTag(@NonNull String tagName, @Nullable FMap<String,String> attributes, boolean startNewLine) throws E {
        String tagString = String.format(Locale.US, "<%s", tagName);
        // Add attributes
        if (attributes != null){
            for (Map.Entry<String, String> entry : attributes.entrySet()){
                String attributeName = entry.getKey();
                String attributeValue = entry.getValue();
                tagString += String.format(Locale.US, " %s=\"%s\"", attributeName, attributeValue);
            }
        }
        tagString += ">";
        if (startNewLine){
            tagString += "\n";
        }
        appendToXML(tagString);
    }

    public void finishTag(@NonNull String tagName) throws E {
        appendToXML(String.format(Locale.US, "</%s>\n", tagName));
    }

    public String xmlEncode(@NonNull String xml) {
        // Ampersands are replaced first so the entities added below are not escaped again. For
        // example "a<b" becomes "a&lt;b".
        return xml.replace("&", "&amp;")     // must be first
                  .replace("\"", "&quot;")
                  .replace("'", "&#x27;")
                  .replace(">", "&gt;")
                  .replace("<", "&lt;");
    }

    private void appendTagWithLiteral(@NonNull String tagName, @NonNull String literal) throws E {

        // An empty tag name writes nothing, so no "<></>" is ever emitted.
        if (tagName.isEmpty()) return;
        appendToXML(String.format(Locale.US, "<%s>%s</%s>\n", tagName, literal, tagName));
    }
}
