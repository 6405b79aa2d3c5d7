/*
 * Turns free text into coordinate search results by trying one notation at a time, in this order:
 * MGRS, UTM, degrees-minutes-seconds, degrees-decimal-minutes, decimal degrees, then Rijksdriehoek
 * number pairs. Each parse method scans the text with a regular expression and converts every
 * match to a WGS84 point. It then appends a titled Waypoint result to the shared results list.
 * parse empties that list first and stops at the first notation that yields any result. The order
 * matters because the looser patterns would also match other notations: two bare numbers, for
 * example, match inside "31U 588566 1603633". parseCompassDirection is not part of that chain and
 * works from currentPositionWGS.
 */
package nl.teltevex.topogps.positionsearch;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DMPoint;
import nl.teltevex.topogps.coordinate.DMSPoint;
import nl.teltevex.topogps.coordinate.DisplayCoordinates;
import nl.teltevex.topogps.coordinate.MGRS;
import nl.teltevex.topogps.coordinate.MGRSPoint;
import nl.teltevex.topogps.coordinate.UTMPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.misc.MeasureFormatter;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.waypoint.Waypoint;

public class CoordinateParser {

    /**
     * Only parse creates this list, so each parse method relies on parse having run first. Every
     * process step appends to it, and finishParsing reports whether it holds anything.
     */
    private ArrayList<PositionSearchResultItem> results;                // resulting items
    private DisplayCoordinates displayCoordinates;
    private Coordinate coordinate;

    /**
     * Start point for parseCompassDirection, which returns false while this is null.
     */
    private DBPoint currentPositionWGS;

    /**
     * coordinate is used for the UTM conversion of MGRS points and for the map projection of
     * compass offsets. displayCoordinates validates UTM points, parses RD pairs and builds every
     * result title.
     */
    public CoordinateParser(Coordinate coordinate, DisplayCoordinates displayCoordinates) {
        this.displayCoordinates = displayCoordinates;
        this.coordinate = coordinate;
    }

    /**
     * Returns null, not an empty list, when no notation gives a valid point. For example, "31U
     * 588566 1603633" fails MGRS because the character after "U " is a digit rather than two
     * letters, so UTM returns its single result.
     */
    public ArrayList<PositionSearchResultItem> parse (String text){
        results = new ArrayList<>();
        if(parseMGRS(text)) {
            return results;
        }
        if(parseUTM(text)) {
            return results;
        }
        if(parseWGSdms(text)){
            return results;
        }
        if(parseWGSdm(text)){
            return results;
        }
        if(parseWGSdecimal(text)){
            return results;
        }
        if(parseRD(text)){
            return results;
        }
        return null;
    }

    // try to parse WGS84 decimal degrees
    public boolean parseWGSdecimal(String text){
        // Matches two signed integer parts of up to three digits, separated by spaces. Each part
        // may carry a fraction that starts with '.' or ','; '|' is also accepted there, because it
        // sits inside the character class. "52,25 6.5" gives group1 "52", group2 ",25", group3 "6"
        // and group4 ".5".
        Pattern p = Pattern.compile("([-]?[0-9]{1,3})([.|,][0-9]*)?[ ]+([-]?[0-9]{1,3})([.|,][0-9]*)?[^0-9]?");
        Matcher m = p.matcher(text);
        while (m.find()) {
            // for each match, save that point in 'results'
            TL.v(this, "FOUND MATCH: "+m.group(0)+ " NUMBER OF MATCHES: "+m.groupCount());
            // A match whose text fails to parse or whose processing throws is dropped, and find()
            // moves on to the next match.
            try {
                double lat = text2double(m.group(1));
                if (m.group(2)!=null && !m.group(2).isEmpty()){
                    // The fraction takes the sign of the integer part as typed. For example
                    // "-52.25" gives -52 - 0.25 = -52.25, and "-0.25" gives -0.25.
                    if(!m.group(1).startsWith("-")) lat += text2double(m.group(2));
                    else lat -= text2double(m.group(2));
                }
                // Longitude is built the same way as latitude: "-6.5" gives -6 - 0.5 = -6.5.
                double lon = text2double(m.group(3));
                if (m.group(4)!=null && !m.group(4).isEmpty()){
                    if(!m.group(3).startsWith("-")) lon += text2double(m.group(4));
                    else lon -= text2double(m.group(4));
                }
                // processWGSPoint drops points that WGSPoint.isValid rejects, so an out-of-range
                // pair such as "200 10" adds nothing.
                processWGSPoint(new DBPoint(lat,lon));
            }
            catch (Exception e) {
                // do nothing; iterate to next
            }
        }
        return finishParsing();
    }

    /**
     * Titles the point with makeTitleForCoordinateType code 0 and the MeasureFormatter text, then
     * adds it only when WGSPoint.isValid accepts it.
     */
    public void processWGSPoint(DBPoint wgs) {
        if(WGSPoint.isValid(wgs)){
            String formattedString = MeasureFormatter.formatWGS(wgs);
            String title = displayCoordinates.makeTitleForCoordinateType(0,formattedString);
            addToResults(wgs, title);
        }
    }

    /**
     * The zone number has one or two digits and the zone letter must be uppercase. The easting has
     * exactly six digits and does not start with 0, and the northing has two to nine digits. "31U
     * 588566 1603633" gives zone 31, letter 'U', easting 588566 and northing 1603633.
     */
    public boolean parseUTM(String text) {
        // 31U 588566 1603633

        Pattern p = Pattern.compile("([0-9]{1,2})[ ]*([A-Z])[ ]+([1-9][0-9]{5})[ ]+([0-9][0-9]{1,8})[^0-9]?"); // 31U 588566 1603633
        Matcher m = p.matcher(text);
        while (m.find()) {
            try {
                double easting = text2double(m.group(3));
                double northing = text2double(m.group(4));
                UTMPoint utm = new UTMPoint();
                utm.eastingnorthing = new DBPoint(easting, northing);
                utm.zoneChar = m.group(2).charAt(0);
                utm.zoneNumber = Integer.parseInt(m.group(1));
                processUTMPoint(utm);
            }
            catch (Exception e) {
                // do nothing; iterate to next
            }
        }
        return finishParsing();
    }

    private void processUTMPoint(UTMPoint utmPoint) {
        // The UTM point is checked before conversion, and the converted WGS point is checked again
        // before it becomes a result.
        if(utmPoint != null && displayCoordinates.getUTM().isValidUTMPoint(utmPoint)) {
            DBPoint wgs = displayCoordinates.getUTM().utm2wgs(utmPoint);
            if (WGSPoint.isValid(wgs)) {
                String title = displayCoordinates.makeTitleForCoordinateType(3, utmPoint.toString());
                addToResults(wgs, title);
            }
        }
    }

    /**
     * "31U EG 88566 03633" gives zone 31, zone letter 'U', column 'E', row 'G', easting "88566"
     * and northing "03633". Both digit groups may be empty or shorter than five digits. They are
     * handed over as text, so leading zeros such as those in "03633" reach the MGRSPoint
     * unchanged.
     */
    public boolean parseMGRS(String text) {
        // 31U EG 88566 03633
        Pattern p = Pattern.compile("([0-9]{1,2})[ ]*([A-Z])[ ]*([A-Z])([A-Z])[ ]*([0-9]{0,5})[ ]*([0-9]{0,5})[^0-9]?");

        Matcher m = p.matcher(text);
        while (m.find()) {
            try {
                MGRSPoint mgrs = new MGRSPoint();
                mgrs.zoneNumber = Integer.parseInt(m.group(1));
                mgrs.zoneChar = m.group(2).charAt(0);
                mgrs.gridSquareColChar = m.group(3).charAt(0);
                mgrs.gridSquareRowChar = m.group(4).charAt(0);
                mgrs.setEasting (m.group(5));
                mgrs.setNorthing (m.group(6));
                processMGRSPoint(mgrs);
            }
            catch (Exception e) {
                // do nothing; iterate to next
            }
        }
        return finishParsing();
    }

    private void processMGRSPoint(MGRSPoint mgrs) {
        if(mgrs != null){
            // The result sits at the centre of the square the digits describe, not at its corner.
            MGRSPoint center = mgrs.centerOfSquare();
            // centerOfSquare leaves the zone number out; mgrs2utm and the title need it.
            center.zoneNumber = mgrs.zoneNumber;
            UTMPoint utm = MGRS.mgrs2utm(center);
            if(displayCoordinates.getUTM().isValidUTMPoint(utm)) {
                // Only a UTM point accepted by isValidUTMPoint is converted. The title uses code 4
                // and the centre point's text.
                DBPoint wgs = coordinate.getUTM().utm2wgs(utm);
                if (WGSPoint.isValid(wgs)) {
                    String title = displayCoordinates.makeTitleForCoordinateType(4,center.toString());
                    addToResults(wgs,title);
                }
            }
        }
    }

    // try to parse Rijksdriehoek coordinates
    public boolean parseRD(String text){
        // Matches any two unsigned whole numbers separated by spaces, with no fractions; "155000
        // 463000" gives X 155000 and Y 463000. parse tries it last because it would match pieces
        // of almost every other notation.
        Pattern p = Pattern.compile("([0-9]+)[ ]+([0-9]+)[^0-9]?");
        Matcher m = p.matcher(text);
        while (m.find()) {
            try {
                double X = text2double(m.group(1));
                double Y = text2double(m.group(2));
                DBPoint rd = new DBPoint(X,Y);
                processRDPoint(rd);
            }
            catch (Exception e) {
                // Unlike the other parsers, a failure here prints the stack trace before scanning
                // goes on.
                e.printStackTrace();
            }
        }
        return finishParsing();
    }

    public void processRDPoint(DBPoint rd){
        if(rd != null){
            // RD point: x,y rijksdriehoekstelsel en popup-naam
            ArrayList<Waypoint> waypoints = displayCoordinates.parseRDPoint(rd);
            for (Waypoint waypoint: waypoints) {
                addToResults(waypoint.getPositionWGS(),waypoint.getTitle());
            }
        }
    }

    // try to parse WGS84 coordinates with degrees and decimal minutes
    public boolean parseWGSdm(String text){ // N40 23.456 E3 2.345
        // Each half has an optional N/S or E/W letter, signed degrees of up to three digits and
        // exactly one space, then minutes 0-59 with an optional '.' or ',' fraction. "N40 23.456
        // E3 2.345" gives dx 40, mx 23.456, dy 3 and my 2.345.
        Pattern p = Pattern.compile("([N|S])?[ ]?([-]?[0-9]{1,3})[ ]([0-5]?[0-9][.|,]?[0-9]*)[ ]+([E|W])?[ ]?([-]?[0-9]{1,3})[ ]([0-5]?[0-9][.|,]?[0-9]*)[^0-9]?");
        Matcher m = p.matcher(text);
        while (m.find()) {
            try {
                DMPoint dm = new DMPoint();

                // DETERMINE LATITUDE
                dm.dx = Integer.parseInt(m.group(2));
                dm.mx = text2double(m.group(3));

                // The minus on the degrees is carried to the minutes, so "-40 23.5" gives dx -40
                // and mx -23.5, both pointing the same way.
                if(m.group(2).startsWith("-")) dm.mx *= -1;
                // An S letter negates both parts: "S40 23.5" gives dx -40 and mx -23.5.
                if(m.group(1) != null && m.group(1).length()>0 && m.group(1).charAt(0)=='S'){
                    dm.dx *= -1; // negative latitude
                    dm.mx *= -1;
                }

                // DETERMINE LONGITUDE
                dm.dy = Integer.parseInt(m.group(5));
                dm.my = text2double(m.group(6));

                if(m.group(5).startsWith("-")) dm.my *= -1;
                // A W letter negates longitude degrees and minutes the same way S does for
                // latitude.
                if(m.group(4) != null && m.group(4).length()>0 && m.group(4).charAt(0)=='W') {
                    dm.dy *= -1; // negative longitude
                    dm.my *= -1;
                }
                processDMPoint(dm);
            }
            catch (Exception e) {
                // do nothing; iterate to next
            }

        }
        return finishParsing();
    }

    // try to parse WGS84 coordinates with degrees, minutes and seconds
    public boolean parseWGSdms(String text){
        // Degrees, whole minutes 0-59 and seconds 0-59 with an optional fraction, each separated
        // by one space. "N 52 30 25.433 E 6 15 10.313" gives dx 52, mx 30, sx 25.433 and dy 6, my
        // 15, sy 10.313.
        Pattern p = Pattern.compile("([N|S])?[ ]?([-]?[0-9]{1,3})[ ]([0-5]?[0-9])[ ]([0-5]?[0-9][.|,]?[0-9]*)[ ]+([E|W])?[ ]?([-]?[0-9]{1,3})[ ]([0-5]?[0-9])[ ]([0-5]?[0-9][.|,]?[0-9]*)[^0-9]?");
        // N 52 30 25.433 E 6 15 10.313
        // -52 -20 -11.234  6 -15 10.023
        Matcher m = p.matcher(text);
        while (m.find()) {
                try {
                    DMSPoint dms = new DMSPoint();

                    // DETERMINE LATITUDE
                    dms.dx = Integer.parseInt(m.group(2));
                    dms.mx = Integer.parseInt(m.group(3));
                    dms.sx = text2double(m.group(4));
                    // A negative degree value makes minutes and seconds negative too: "-52 20
                    // 11.234" gives -52, -20 and -11.234.
                    if(m.group(2).startsWith("-")) {
                        dms.mx *= -1;
                        dms.sx *= -1;
                    }
                    // S negates all three latitude parts, just as W does for longitude below.
                    if(m.group(1)!=null && m.group(1).length()>0 && m.group(1).charAt(0)=='S') {
                        dms.dx *= -1; // negative latitude
                        dms.mx *= -1;
                        dms.sx *= -1;
                    }

                    // DETERMINE LONGITUDE
                    dms.dy = Integer.parseInt(m.group(6));
                    dms.my = Integer.parseInt(m.group(7));
                    dms.sy = text2double(m.group(8));

                    if(m.group(6).startsWith("-")){
                        dms.my *= -1;
                        dms.sy *= -1;
                    }
                    if(m.group(5)!=null && m.group(5).length()>0 && m.group(5).charAt(0)=='W')
                    {
                        dms.dy *= -1; // negative longitude
                        dms.my *= -1;
                        dms.sy *= -1;
                    }
                    processDMSPoint(dms);
                }
                catch (Exception e) {

                    // do nothing; iterate to next
                }

        }
        return finishParsing();
    }

    private void processDMSPoint(DMSPoint dms) {
        // The DMS values must pass dms.isValid before conversion, and the decimal result must pass
        // WGSPoint.isValid. The title uses code 2.
        if(dms != null && dms.isValid()){
            DBPoint wgs = dms.toDecimalPoint();
            if(WGSPoint.isValid(wgs)){
                String title = displayCoordinates.makeTitleForCoordinateType(2, dms.toString());
                addToResults(wgs, title);
            }        }
    }

    private void processDMPoint(DMPoint dm) {
        // Same checks as for DMS points, with title code 1.
        if(dm!=null && dm.isValid()){
            DBPoint wgs = dm.toDecimalPoint();
            if(WGSPoint.isValid(wgs)){
                String title = displayCoordinates.makeTitleForCoordinateType(1,dm.toString());
                addToResults(wgs, title);
            }

        }
    }

    // try to parse a compass direction from the current position (if there is any)
    public boolean parseCompassDirection(String text) {
        if(currentPositionWGS == null){
            return false;
        }

        // A bearing in degrees with an optional fraction, then one of g, G, d or D (or '|'), then
        // a distance in meters. "90d 1000" gives degrees 90 and meters 1000. "45d" alone leaves
        // the distance empty, so text2double throws and the match is skipped.
        Pattern p = Pattern.compile("([0-9]{1,3}[.|,]?[0-9]*)[ ]*[g|G|d|D][ ]*([0-9]*[.|,]?[0-9]*)");
        Matcher m = p.matcher(text);
        while (m.find()) {
            try {
                double degrees = text2double(m.group(1));
                double meters = text2double(m.group(2));

                double rad = Math.toRadians(degrees);

                // The offset is applied in map pixels. For 90 degrees and 1000 m, sin gives 1 and
                // cos gives 0, so x moves 1000 / getPixelInMeters() pixels and y stays put before
                // the point is converted back to WGS.
                DBPoint xy = coordinate.wgs2xy(currentPositionWGS);
                xy.x += Math.sin(rad)*meters / coordinate.getPixelInMeters(); // rotate clockwise
                xy.y += Math.cos(rad)*meters / coordinate.getPixelInMeters(); // rotate clockwise

                DBPoint wgs = coordinate.xy2wgs(xy);

                // The matched text itself becomes the result title.
                addToResults(wgs,m.group(0));

            }
            catch (Exception e) {
                // do nothing; iterate to next
            }
        }
        return finishParsing();
    }

    /**
     * Accepts ',' as the decimal separator, so ",25" reads as 0.25. Empty or malformed text throws
     * NumberFormatException, which the callers catch.
     */
    private double text2double (String text){
        return Double.parseDouble(text.replace(',','.'));
    }
    private boolean finishParsing() {
        // Counts every result since parse last emptied the list, not only those from the calling
        // method.
        return (results.size()>0);
    }

    private void addToResults(DBPoint wgs, String title) {
        // Each result wraps a new Waypoint at the WGS position, carrying the given title.
        Waypoint waypoint = new Waypoint(wgs);
        waypoint.setTitle(title);
        PositionSearchResultItem positionSearchResultItem = new PositionSearchResultItem(waypoint);
        results.add(positionSearchResultItem);
    }
}
