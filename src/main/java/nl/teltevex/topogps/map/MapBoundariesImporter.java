/*
 * Fills a table supplied by the caller with map boundaries read from a plist-style XML asset,
 * using pull-parser events. Each START_TAG clears the buffered text, so the text seen at the next
 * END_TAG belongs to that element. The meaning of an element comes from the tag and depth of its
 * END_TAG. A key first stores the previous map and then starts a new one, strings collect boundary
 * pieces, and the end of an array turns them into a FastBoundary. The last map is stored once the
 * document ends.
 */
package nl.teltevex.topogps.map;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.boundary.FastBoundary;

import org.xmlpull.v1.XmlPullParser;

/*
 * Reads a plist-style xml file: a <key> at depth 3 holds a mapID, each <array> at depth 4
 * holds one boundary whose <string> entries at depth 5 after the first one are the
 * interior, exterior and fine boundary points.
 */

public class MapBoundariesImporter {

    /**
     * -1 means no key has been read yet, so finishAddMapToBoundary stores nothing before the first
     * map.
     */
    private int currentMapID = -1;
    private ArrayList<FastBoundary> currentMapBoundaries;
    private HashMap<Integer,ArrayList<FastBoundary>> allMapBoundaries;

    public MapBoundariesImporter(HashMap<Integer, ArrayList<FastBoundary>> _allMapBoundaries){
        allMapBoundaries = _allMapBoundaries;
    }

    public void importMapBoundariesFile(AssetManager assets, String filename) {
        // Try-with-resources closes the stream. Any failure prints the stack trace and ends the
        // import, and the map still being collected at that point is not stored.
        try (InputStream stream = assets.open(filename)) {

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            int eventType = parser.getEventType();
            String tag;
            String text = null;
            int mapID = 0;
            int boundaryIndex = 0;
            ArrayList<String> boundaryPoints = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                tag = parser.getName();

                switch (eventType) {
                    case XmlPullParser.END_TAG:

                        if (tag.equals("key") && (parser.getDepth() == 3)) {
                            // a mapID starts
                            mapID = Integer.parseInt(text);
                            addNewMapToBoundaries(mapID);
                        }
                        if (tag.equals("string") && (parser.getDepth() == 5)) {
                            // The first string of each boundary is skipped. With the strings a, b,
                            // c and d, b becomes the interior, c the exterior and d the fine
                            // points.
                            if (boundaryIndex > 0) {
                                // add interior, exterior or fine coordinates
                                boundaryPoints.add(text);
                            }
                            boundaryIndex++;
                        }
                        if (tag.equals("array") && (parser.getDepth() == 4)) {
                            // end of boundary
                            addBoundaryData(boundaryPoints);
                        }
                        break;

                    case XmlPullParser.START_TAG:
                        text = null;
                        if (tag.equals("array") && (parser.getDepth() == 4)) {
                            // start of new boundary
                            boundaryIndex = 0;
                            boundaryPoints = new ArrayList<>();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;
                }
                eventType = parser.next();
            } // end while
            finishAddMapToBoundary();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addNewMapToBoundaries(int mapID) {
        finishAddMapToBoundary();
        currentMapID = mapID;
        currentMapBoundaries = new ArrayList<>();
    }

    private void finishAddMapToBoundary(){
        if (currentMapID != -1) {
            // A repeated mapID replaces the boundary list stored under that ID earlier.
            allMapBoundaries.put(currentMapID, currentMapBoundaries);
        }
    }

    private void addBoundaryData(ArrayList<String> boundaryPoints){

        // A boundary with fewer than three collected strings is dropped; strings after the third
        // are ignored.
        if (boundaryPoints.size() >= 3) {
            FastBoundary fb = new FastBoundary();
            fb.interior.addPointsStringToBoundary(boundaryPoints.get(0));
            fb.exterior.addPointsStringToBoundary(boundaryPoints.get(1));
            fb.fine.addPointsStringToBoundary(boundaryPoints.get(2));
            currentMapBoundaries.add(fb);
        }
    }
}
