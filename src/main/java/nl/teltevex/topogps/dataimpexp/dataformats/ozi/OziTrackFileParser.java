package nl.teltevex.topogps.dataimpexp.dataformats.ozi;

import android.support.annotation.NonNull;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.teltevex.topogps.dataimpexp.dataformats.BaseLineReaderParser;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;

/**
 * Reads an OziExplorer .PLT track file into one Route, starting a new sub track wherever a point
 * carries the new-segment flag.
 */
public class OziTrackFileParser extends BaseLineReaderParser {

    /*
          -- .PLT file --
          OziExplorer Track Point File Version 2.1
          WGS 84
          Altitude is in Feet
          Reserved 3
          0,2,255,test,0,0,2,8421376
          0
          [lat],[lon],[newSegment],[altInFt],[daysSinceTheDelphiReferenceDate],[Date],[Time]

    Delphi DateTime/TDateTime: number of days (with fraction) since the reference date.
    */

    private static double MILI_SECONDS_IN_DAY = 24.0*3600.0*1000;

    @NonNull private Route route = new Route();

    final private long delphiReferenceTimeStamp;

    public OziTrackFileParser() throws Exception {
        super(Charset.forName("ISO-8859-1"));

        // Delphi TDateTime reference date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Parsed in UTC so the reference does not shift with the device time zone. A Delphi value
        // of 0 is this instant, and 1.5 is 1899-12-31 12:00 UTC.
        delphiReferenceTimeStamp = dateFormat.parse("1899-12-30T00:00:00").getTime();
    }

    // -- BaseLineReaderParser --

    @Override
    public void didStartReading() throws Exception {
        // Reset
        route = new Route();
        route.setTitle(getSuggestedTitle());
    }

    @Override
    public void didReadLine(int lineNr, @NonNull String line) throws Exception {

        // Split with limit -1 keeps trailing empty fields, so an empty name still counts as the
        // fourth field. Without four fields the suggested title stays.
        if (lineNr == 5) {
            //-- line 5 is example: 0,2,255,Just a track,0,0,2,8421376
            //-- 4th field is the track name

            String[] headerFields = line.split(",", -1);

            if (headerFields.length >= 4){
                String trackName = headerFields[3];
                route.setTitle(trackName);
            }
        }

        // The track is opened before the first point is processed, so processTrackLine always has
        // a track to add to.
        if (lineNr == 7) {
            // line 7 is the first track point, start track here
            route.startTrack();
        }

        // Any bad number or coordinate from here on throws and aborts the whole file, not only the
        // line.
        if (lineNr >= 7) {
            processTrackLine(line);
        }
    }

    @Override
    public void didFinishReading() throws Exception {
        route.finishTrack();
        // A file with no point lines produces no track, and the listener is then never called.
        if (route.containsTracks()) {
            route.removeEmptyTracks();
            if (listener != null) {
                listener.parserDidReadRoute(route);
            }
        }
    }


    private void processTrackLine(@NonNull String trackLine) throws Exception {
        //format:
        //[lat],[lon],[newSegment],[altInFt],[daysSinceTheDelphiReferenceDate],[Date],[Time]

        String[] trackFields = trackLine.split(",", -1);

        // An empty line splits into a single empty field and is skipped here.
        if (trackFields.length < 2) {
            // not enough fields for a valid item
            return;
        }

        String latField = trackFields[0].trim();
        String lonField = trackFields[1].trim();

        DBPoint wgsPoint = getWGS(latField, lonField);
        RouteItem item = new RouteItem(new nl.teltevex.topogps.coordinate.DBPoint(wgsPoint.x, wgsPoint.y));

        // An empty altitude field makes parseDouble throw, so a present but blank altitude aborts
        // parsing.
        if (trackFields.length >= 4) {
            String altField = trackFields[3].trim();
            double alt = Double.parseDouble(altField);

            if (alt != -777.0) { // -777 = no altitude to add
                final double METER_PER_FEET = 0.3048;
                // Feet to meters, for example 1000 ft becomes 304.8 m.
                double altInMeters = alt * METER_PER_FEET;
                item.setAltitude(altInMeters);
            }
        }

        if (trackFields.length >= 5) {
            String timeField = trackFields[4].trim();
            double delphiTime = Double.parseDouble(timeField);
            Date timeStamp = getDateWithDelphiTime(delphiTime);
            item.setTimeStamp(timeStamp);
        }

        // Date and time text fields are not used

        if (trackFields.length >= 3) {
            // Parsed as an int, so a value such as "1.0" throws.
            int newTrackMarker = Integer.parseInt(trackFields[2].trim());
            // use segment marker to start a new segment here.
            if (newTrackMarker == 1) {
                // Finish current sub track
                route.finishTrack();
                // Start new sub track
                route.startTrack();
            }
        }

        // Added after any segment switch, so a point flagged 1 becomes the first point of the new
        // sub track.
        route.addRouteItemToTrack(item);
    }

    private DBPoint getWGS(String latField, String lonField) throws Exception {

        if (latField == null || lonField == null) {
            throw new Exception("Missing lat or lon");
        }
        double latitude = Double.parseDouble(latField);
        double longitude = Double.parseDouble(lonField);
        DBPoint wgsCoordinate = new DBPoint(latitude, longitude);

        // An out-of-range coordinate throws instead of being skipped.
        if (!WGSPoint.isValid(wgsCoordinate)) {
            throw new Exception("Invalid point: " + wgsCoordinate);
        }

        return wgsCoordinate;
    }


    @NonNull
    private Date getDateWithDelphiTime(double delphiTime) {
        // Convert delphi date to milliseconds and add to reference value
        long millis = Math.round(delphiTime * MILI_SECONDS_IN_DAY) + delphiReferenceTimeStamp;
        // Rounded to the nearest ms. For example 1.5 days adds 129,600,000 ms to the reference.
        return new Date(millis);
    }

}
