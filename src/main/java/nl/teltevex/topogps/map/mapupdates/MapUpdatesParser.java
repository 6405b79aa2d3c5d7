/*
 * Turns a map updates property list into a list of jobs. A key under the top dictionary sets the
 * map ID, and each inner array opened under it starts a new job. The real or date values in that
 * array fill the job's fields by position, and closing the array adds the job to the results.
 */
package nl.teltevex.topogps.map.mapupdates;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import nl.teltevex.topogps.misc.MyXMLParser;

public class MapUpdatesParser extends MyXMLParser<ArrayList<MapUpdateJob>> {

    // transient data...
    private int                 currentMapID=-1;
    /**
     * Position of the next value in the current job array, reset to 0 for each new job.
     */
    private int                 currentArrayIndex=0;
    private MapUpdateJob        currentJob;
    private ArrayList<MapUpdateJob> results;


    @Override
    public void initDateFormat() {
        // 2016-04-11T11:30:02Z
        String dateFormatString="yyyy-MM-dd'T'HH:mm:ss'Z'";
        // The literal 'Z' is matched as text, so the UTC zone set below decides how times are
        // read; Locale.US keeps parsing independent of the device locale.
        dateFormat = new SimpleDateFormat(dateFormatString, Locale.US);
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        dateFormat.setTimeZone(timeZone);
    }

    @Override
    protected void didStartParsing() {
        results = new ArrayList<>();
    }
    @Override
    protected ArrayList<MapUpdateJob> didEndParsing() {
        return results;
    }

    @Override
    protected void didEndTag(String tag, String value) {

        // get the mapID...
        if (isTreeTop(new String[]{"plist","dict","key"})) {
            currentMapID = getIntFromString(value);
        }

        // inner fields...
        if (isTreeTop(new String[]{"plist", "dict", "array", "dict", "array", "real"}) || isTreeTop(new String[]{"plist", "dict", "array", "dict", "array", "date"})) {
            // Positions 0 to 6 map to origin X, origin Y, width, height, date, from level and to
            // level. The levels are parsed as integers even though they sit in real tags, and any
            // value past position 6 is ignored but still counted.
            switch (currentArrayIndex) {
                case 0: {
                    currentJob.setRdOriginX(getDoubleFromString(value));
                    break;
                }
                case 1: {
                    currentJob.setRdOriginY(getDoubleFromString(value));
                    break;
                }
                case 2: {
                    currentJob.setRdWidth(getDoubleFromString(value));
                    break;
                }
                case 3: {
                    currentJob.setRdHeight(getDoubleFromString(value));
                    break;
                }
                case 4: {
                    currentJob.setUpdateDate(getDateFromString(value));
                    break;
                }
                case 5: {
                    currentJob.setFromLevel(getIntFromString(value));
                    break;
                }
                case 6: {
                    currentJob.setToLevel(getIntFromString(value));
                    break;
                }
            }
            currentArrayIndex++;
        }

        if (isTreeTop(new String[]{"plist","dict","array","dict","array"})) {
            if (currentJob != null) {
                results.add(currentJob);
            }
            currentJob = null;
        }
    }

    @Override
    protected void didStartTag(String tag) {

        if (isTreeTop(new String[]{"plist","dict","array","dict","array"})) {
            currentJob = new MapUpdateJob();
            currentJob.setMapID(currentMapID);
            currentArrayIndex=0;
        }

    }
}
