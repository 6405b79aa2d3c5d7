/*
 * Builds a TopoGPSRouteUploadResult from a key/value XML reply: the text of each key element is
 * remembered, and the next string element's text is applied to that key. The base parser's
 * callbacks drive it: didStartParsing creates the result, didEndTag fills it, and didEndParsing
 * hands it back.
 */
package nl.teltevex.topogps.route.toposhare;

import nl.teltevex.topogps.misc.MyXMLParser;
import nl.teltevex.topogps.misc.TL;

public class TopoGPSRouteUploadResultParser extends MyXMLParser<TopoGPSRouteUploadResult>{

    private TopoGPSRouteUploadResult result;

    private String currentKey = null;
    private String currentValue = null;

    @Override
    public void initDateFormat() {

        // do nothing

    }

    @Override
    protected void didStartParsing() {

        result = new TopoGPSRouteUploadResult();

    }

    @Override
    protected TopoGPSRouteUploadResult didEndParsing() {

        return result;

    }

    @Override
    protected void didStartTag(String tagname) {

        // do nothing

    }

    @Override
    protected void didEndTag(String tagname,String characters) {

        TL.v(this,"DID END TAG: " + tagname + " Value: " + characters);

        if ( tagname.equals("key") ) {
            currentKey = characters;
        }
        else if ( tagname.equals("string") ) {
            currentValue = characters;

            processKeyValue(currentKey,currentValue);
        }

    }

    /**
     * Keys other than uid, password and error are ignored; uid and error go through
     * getIntFromString, and password is stored as text.
     */
    protected void processKeyValue(String key, String value) {

        switch (key) {
            case "uid":

                result.setUID(getIntFromString(value));
                break;

            case "password":

                result.setPassword(value);
                break;

            case "error":

                result.setResult(getIntFromString(value));
                break;
        }
    }
}
