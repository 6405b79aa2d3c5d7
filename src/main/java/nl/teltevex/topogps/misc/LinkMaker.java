/*
 * Builds an HTML anchor string from a target and a description, then parses it with Html.fromHtml
 * into a Spanned; the email variant prefixes mailto:.
 */
package nl.teltevex.topogps.misc;

import android.text.Html;
import android.text.Spanned;

public class LinkMaker {

    public static Spanned makeLink(String url, String description){

        String html = "<a href=\""+url+"\">"+description+"</a>";
        return Html.fromHtml(html);

    }

    public static Spanned makeEmailLink(String address, String description){

        String html = "<a href=\"mailto:"+address+"\">"+description+"</a>";
        return Html.fromHtml(html);

    }
}
