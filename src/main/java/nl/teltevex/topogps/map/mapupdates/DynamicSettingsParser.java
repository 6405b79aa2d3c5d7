/*
 * Reads a settings property list and returns the integer stored under the "mapUpdatesVersion" key,
 * or -1 when that key never appears.
 */
package nl.teltevex.topogps.map.mapupdates;

import nl.teltevex.topogps.misc.MyXMLParser;

public class DynamicSettingsParser extends MyXMLParser<Integer> {

    private String currentKey;
    int result=-1;

    @Override
    public void initDateFormat() {
    }

    @Override
    protected void didStartParsing() {}

    @Override
    protected Integer didEndParsing() {
        return result;
    }

    @Override
    protected void didEndTag(String endTag, String tagValue) {
        // Each key end tag remembers its name, and the next value tag is read only if that name
        // matched.
        if ("key".equals(endTag)) {
            currentKey=tagValue;
        }
        else if ("mapUpdatesVersion".equals(currentKey)) {
            result=getIntFromString(tagValue);
            currentKey=null;
        }

    }
}
