/*
 * Builds a routing URL from the two end points and the request type, then reads the answer line by
 * line as comma-separated coordinate pairs and returns them as points in order. A non-OK response
 * or an unparsable number gives null, and the connection is closed on every exit.
 */
package nl.teltevex.topogps.routeplanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * The routing service of the NL map. The request names the two points (latitude,longitude) and
 * the route type of TransportationTypes; the answer has one point "latitude,longitude" a line.
 */
public class RouteRequestServiceNLTopo extends RouteRequestService {

    private static final String ROUTE_URL = "https://maps.example/route/v1/nl?from=%.7f,%.7f&to=%.7f,%.7f&type=%d";

    public RouteRequestServiceNLTopo() {
        super();
    }

    public RouteRequestServiceNLTopo(DBPoint startPoint, DBPoint endPoint, int requestType, int requestId) {
        super(startPoint, endPoint, requestType, requestId);
    }

    @Override
    public String getCopyright() {
        return "OpenStreetMap contributors";
    }

    @Override
    protected ArrayList<DBPoint> requestRoute() throws IOException {
        // Locale.US keeps the decimal point a dot. With a locale that uses a decimal comma, 52.1
        // would become 52,1000000 and break the comma-separated pairs.
        URL url = new URL(String.format(Locale.US, ROUTE_URL, startPoint.x, startPoint.y, endPoint.x, endPoint.y, requestType));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ArrayList<DBPoint> points = new ArrayList<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                // A line such as 52.1,5.3 gives DBPoint(52.1, 5.3). A line with one field or with
                // three is skipped, so an empty body gives an empty list rather than null.
                String[] latLon = line.trim().split(",");
                if (latLon.length == 2) {
                    points.add(new DBPoint(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])));
                }
            }
            return points;
        } catch (NumberFormatException e) {
            return null;
        } finally {
            connection.disconnect();
        }
    }
}
