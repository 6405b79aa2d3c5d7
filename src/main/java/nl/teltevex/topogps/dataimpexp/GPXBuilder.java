package nl.teltevex.topogps.dataimpexp;

import java.util.Locale;

/*
    Forwards to the GPXBuilderListener if one was set, or builds a string instead
 */

public class GPXBuilder implements GPXBuilderListener
{
    /**
     * Points to this builder itself when no listener was given; append then buffers the text in
     * gpxString.
     */
    private GPXBuilderListener gpx;
    private StringBuilder gpxString;

    public GPXBuilder()
    {
        super();
        gpx = this;
        gpxString = new StringBuilder();
    }
    public GPXBuilder(GPXBuilderListener gpxBuilderListener)
    {
        super();
        gpx = gpxBuilderListener;
        gpxString = new StringBuilder();
    }

    @Override
    public void append(String string) throws Exception
    {
        if (gpx == this)
        {
            gpxString.append(string);
        } else {
            gpx.append(string);
        }
    }

    @Override
    public String toString()
    {
        // Holds text only for a builder made without a listener; otherwise it is empty.
        return gpxString.toString();
    }

    /*
        Make string safe for xml output
     */
    public String xmlString(String string)
    {
        if (string == null) return "";
        // "&" is replaced first; otherwise the "&" of entities added later would be escaped again.
        // For example, "a<b & c" becomes "a&lt;b &amp; c".
        return string
                .replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("'", "&#x27;")
                .replace(">", "&gt;")
                .replace("<", "&lt;");
    }

    /*
        Append any string to gpx output
     */
    public void appendString(String string) throws Exception
    {
        gpx.append(string);
    }

    /*
        Append <tag>string</tag>
     */
    public void appendTag(String tag, String string) throws Exception
    {
        if (tag == null || tag.isEmpty()) return;
        if (string == null || string.isEmpty()) return;
        gpx.append(String.format(Locale.US, "<%s>%s</%s>\n", tag, xmlString(string), tag));
    }

    /*
        Append <tag>double</tag>
     */
    public void appendTag(String tag, double d) throws Exception
    {
        if (tag == null || tag.isEmpty()) return;
        if (Double.isNaN(d)) return;
        // Locale.US keeps "." as the decimal separator, and %f writes six decimals, so 52.1
        // becomes 52.100000.
        gpx.append(String.format(Locale.US, "<%s>%f</%s>\n", tag, d, tag));
    }

    /*
        Append <tag>integer</tag>
     */
    public void appendTag(String tag, int integer) throws Exception
    {
        if (tag == null || tag.isEmpty()) return;
        gpx.append(String.format(Locale.US, "<%s>%d</%s>\n", tag, integer, tag));
    }

    /*
        Append an email address split into id and domain
     */
    public void appendEmail(String email) throws Exception
    {
        if (email == null || email.isEmpty()) return;
        // Exactly one "@" is required. Both "a@b@c" and "user@" write nothing, since split drops
        // the trailing empty part.
        String[] emailParts = email.split("@");
        if (emailParts.length != 2) return;
        String username = xmlString(emailParts[0]);
        String domain = xmlString(emailParts[1]);
        gpx.append("<email id=\""+username+"\" domain=\""+domain+"\"></email>\n");
    }

    public void appendLink(String URL, String description) throws Exception
    {
        if (URL == null || URL.isEmpty()) return;
        gpx.append("<link href=\""+xmlString(URL)+"\">\n");
        // A null or empty description writes the link without a text element.
        appendTag("text", description);
        gpx.append("</link>\n");
    }
}
