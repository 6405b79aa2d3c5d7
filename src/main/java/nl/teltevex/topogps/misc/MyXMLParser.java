/*
 * Pull-parses an XML document from an input stream and hands each start tag, end tag and element
 * text to overridable hooks, while keeping a stack of the open tag names. Subclasses build their
 * result inside those hooks and return it from didEndParsing. isTreeTop lets a hook ask which tags
 * currently enclose it. The number and date helpers turn element text into values, using a default
 * or null when the text cannot be parsed.
 */
package nl.teltevex.topogps.misc;

import android.util.Xml;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class MyXMLParser<T> {
    /**
     * Stays null unless initDateFormat assigns it; getDateFromString then returns null because the
     * resulting exception is caught.
     */
    protected SimpleDateFormat dateFormat = null;
    private ArrayList<String> tagTree;

    public MyXMLParser(){
        initDateFormat();
    }

    public abstract void initDateFormat(); // actually, the dateFormat must be defined here.

    // call the following:
    public T parseWithInputStream(InputStream inputStream){
        try{
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            return processParser(parser);
        }
        catch(XmlPullParserException xpe){
            TL.v(this,"parser exception: "+xpe);
        }
        catch(Exception e){
            TL.v(this,"exception: "+e);
        }
        // Reached when parsing or any hook throws.
        return null;
    }

    private T processParser(XmlPullParser parser) throws Exception{
        // Reset on every call, so a parser instance can be reused for another stream.
        tagTree = new ArrayList<String>();
        String text = null;
        int eventType = parser.getEventType();
        didStartParsing();
        while(eventType != XmlPullParser.END_DOCUMENT){
            switch(eventType){
                case XmlPullParser.START_TAG:{
                    // Cleared here but not after an end tag, so for <a><b>x</b></a> the end of a
                    // also receives "x".
                    text = null;
                    tagTree.add(parser.getName());
                    // start the tag
                    didStartTag(parser.getName());
                }
                break;
                case XmlPullParser.END_TAG:{
                    // end the tag
                    didEndTag(parser.getName(),text);
                    // Popped only after didEndTag, so isTreeTop called inside that hook still sees
                    // the closing tag on top.
                    tagTree.remove(tagTree.size()-1);
                }
                break;
                case XmlPullParser.TEXT:{
                    text = parser.getText();
                }
                break;
            }
            eventType = parser.next();
        }
        return didEndParsing();
    }

    protected boolean isTreeTop(String[] topOfTree){
        // With open tags [gpx, trk, name] and {"trk","name"}, startIndex is 1 and both match,
        // giving true; an empty array gives true.
        int startIndex = tagTree.size()-topOfTree.length;
        if(startIndex >= 0){
            for(String tag:topOfTree){
                if(tag.compareTo(tagTree.get(startIndex)) != 0){
                    return false;
                }
                startIndex++;
            }
            return true;
        }
        else{
            return false;
        }
    }

    protected void didStartParsing(){
        // subclass may override
    }

    protected void didStartTag(String tag){
        // subclass may override
    }

    protected void didEndTag(String tag, String text){
        // subclass may override
    }

    protected T didEndParsing(){
        // subclass may override and return the result;
        return null;
    }

    protected int getIntFromString(String txt){
        return getIntFromString(txt,0);
    }

    protected int getIntFromString(String txt, int def){
        try{
            // Null or non-numeric text yields def.
            return Integer.parseInt(txt);
        }
        catch(Exception e){
            return def;
        }
    }

    protected Date getDateFromString(String txt){
        try{
            return dateFormat.parse(txt);
        }
        catch(Exception e){
            return null;
        }
    }

    protected double getDoubleFromString(String txt, double def){
        try{
            return Double.parseDouble(txt);
        }
        catch(Exception e){
            return def;
        }
    }

    protected double getDoubleFromString(String txt){
        return getDoubleFromString(txt,0.0);
    }
}
