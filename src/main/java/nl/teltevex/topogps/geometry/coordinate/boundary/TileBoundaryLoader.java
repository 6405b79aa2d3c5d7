/*
 * Reads an XML file of boundary polygons, keeps only the block whose depth-3 key matches the given
 * map's raw ID, and turns each polygon's point string into col/row coordinates for its level. The
 * asset and file overloads open a stream and delegate to the stream overloads, returning an empty
 * list on any failure. The MapID overload resolves the map and passes it to the parser, which
 * walks pull-parser events and tracks the current map match, level and boundary list.
 */
package nl.teltevex.topogps.geometry.coordinate.boundary;

import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapSelector;

import org.xmlpull.v1.XmlPullParser;

public class TileBoundaryLoader {
    /**
     * Asset name opened by the AssetManager overload; the File overload reads whatever file it is
     * given.
     */
    private final static String TILEBOUNDARY_FILENAME = "tileboundaries.xml";

    @NonNull
    public static ArrayList<ArrayList<Boundary>> load(@NonNull AssetManager assets, @NonNull MapID mapID) {
        // The stream is closed by try-with-resources; a missing asset or any parse exception
        // yields an empty list.
        try (InputStream dataInputStream = assets.open(TILEBOUNDARY_FILENAME)) {
            return load(dataInputStream, mapID);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @NonNull
    public static ArrayList<ArrayList<Boundary>> load(@NonNull File file, @NonNull MapID mapID) {
        try (InputStream dataInputStream = new FileInputStream(file)) {
            return load(dataInputStream, mapID);
        } catch (Exception x) {
            return new ArrayList<>();
        }
    }

    @NonNull
    public static ArrayList<ArrayList<Boundary>> load(@NonNull InputStream inputStream, MapID mapID) {
        BaseMap map = MapSelector.getMapWithID(mapID);
        return load(inputStream, map);
    }

    /**
     * Loads the XML file from InputStream. Returns ArrayList of arrayLists of col/row Boundaries.
     * Indexed by level 0..n.
     */
    @NonNull
    public static ArrayList<ArrayList<Boundary>> load(@NonNull InputStream inputStream, BaseMap map) {
        // Levels are appended in the order their dicts close, so an outer index equals the level
        // only when the file lists levels in ascending order from 0.
        ArrayList<ArrayList<Boundary>> paraboundaries = new ArrayList<>(); // para boundaries = all boundaries
        ArrayList<Boundary> levelboundaries = new ArrayList<>(); // level boundaries = polygons at given level
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, null);
            // Stays set for every later element until the next depth-3 key is seen.
            boolean mapIdDetected = false; // only true for selected mapID
            String elementText = null;
            int parsingLevel = 0; // the level of current parsing

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        parser.getName();
                        // Cleared so an element without text doesn't reuse the text of an earlier
                        // one.
                        elementText = null;
                        break;
                    case XmlPullParser.END_TAG:
                        String name = parser.getName();

                        // A null or non-numeric key makes parseInt throw; the catch below then
                        // stops parsing and returns the levels collected so far.
                        if (name.equals("key") && parser.getDepth() == 3) {
                            // apply settings only when correct mapID:
                            mapIdDetected = Integer.parseInt(elementText) == map.getMapID().getRawValue();
                        }

                        if (mapIdDetected) {

                            // A depth-4 key names a level and starts a fresh list for its
                            // polygons.
                            if (name.equals("key") && parser.getDepth() == 4) {
                                parsingLevel = Integer.parseInt(elementText);
                                levelboundaries = new ArrayList<>();
                            }
                            // Each depth-5 string is one polygon, converted using the level just
                            // read.
                            if (name.equals("string") && parser.getDepth() == 5) {
                                Boundary boundary = makeColRowBoundaryFromRDPointsString(elementText, parsingLevel, map);
                                levelboundaries.add(boundary);
                            }
                            // A closing depth-4 dict ends the level, so its list is appended only
                            // then.
                            if (name.equals("dict") && parser.getDepth() == 4) {
                                // End of level detected: add values:
                                paraboundaries.add(levelboundaries);
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Holds the latest text event, read by the following end tag.
                        elementText = parser.getText();
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paraboundaries;
    }

    public static Boundary makeColRowBoundaryFromRDPointsString(String pointsString, int parsingLevel, BaseMap map) {
        String nums[] = pointsString.split("\\s+");

        Boundary boundary = new Boundary();
        // when parsing for a given level, we immediately translate points to colRow coordinates.
        int scale = map.tileLevelToMapScale(parsingLevel);
        // This one object is overwritten for every pair and passed to addPointToBoundary each
        // time.
        DBPoint colRowBoundaryPoint = new DBPoint();
        // iterate in steps of 2 (x, y); a trailing unpaired value is ignored:
        int lastPointIterator = nums.length - 1;
        // With 5 tokens, lastPointIterator is 4, becomes 3, and the loop reads pairs at 0 and 2;
        // with 4 tokens it stays 3.
        if (lastPointIterator % 2 == 0) {
            lastPointIterator--;
        }
        for (int i = 0; i <= lastPointIterator; i += 2) {
            int x = Integer.parseInt(nums[i]);
            int y = Integer.parseInt(nums[i + 1]);
            // Both x and y go into each conversion, so col and row can each depend on both map
            // coordinates.
            colRowBoundaryPoint.x = map.mapXToTileCol(scale, x, y);
            colRowBoundaryPoint.y = map.mapYToTileRow(scale, x, y);
            boundary.addPointToBoundary(colRowBoundaryPoint);
        }
        return boundary;
    }
}
