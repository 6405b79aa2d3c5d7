package nl.teltevex.topogps.route.routeimport;

import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the download URL of a route shared on the route server (the server the upload service
 * sends routes to), and reads the uid back from such a URL.
 */
public class ImportURLBuilder {

    private static final String ROUTE_URL_FORMAT = "https://www.upload.example/routes/download.php?uid=%d";
    private static final Pattern ROUTE_URL_PATTERN = Pattern.compile("^https?://www\\.upload\\.example/routes/download\\.php\\?uid=(\\d+)$");

    /**
     * @return null when no URL can be made
     */
    public URL makeRouteURLWithUID(int uid) {
        try {
            return new URL(String.format(Locale.US, ROUTE_URL_FORMAT, uid));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the uid of a shared-route URL, or 0 when the URL is of another kind
     */
    public int uidOfRouteURL(String url) {
        Matcher matcher = ROUTE_URL_PATTERN.matcher(url.trim());
        if (matcher.matches()) {
            try {
                return Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
