/*
 * Builds salted, hashed relative paths for tile files under a scale directory. The X index with
 * one salt, passed through Crypto.sha1B, names the directory, and X, the other salt and Y name the
 * file. encodeTileDirectory returns the same directory part that encodeTileFile would.
 */
package nl.teltevex.topogps.crytpo;

import java.util.Locale;

public class FilenameEncoder {

    private String xSalt;
    private String ySalt;

    public FilenameEncoder(String XSalt, String YSalt) {
        xSalt = XSalt;
        ySalt = YSalt;
    }

    public String encodeTileFile(int scale, int X, int Y, String extension) {
        Crypto crypto = new Crypto();
        String xsha = crypto.sha1B(String.format(Locale.US, "%s%d", xSalt, X));
        // The hash input contains X as well as Y, so the same Y in different columns gets
        // different input strings.
        String ysha = crypto.sha1B(String.format(Locale.US, "%d%s%d", X, ySalt, Y));
        // For scale 3 and extension "png" the result has the form "3/<x hash>/<y hash>.png".
        String filename = String.format(Locale.US, "%d/%s/%s.%s", scale, xsha, ysha, extension);
        return filename;
    }

    public String encodeTileDirectory(int scale, int X, int Y) {
        Crypto crypto = new Crypto();
        String xsha = crypto.sha1B(String.format(Locale.US, "%s%d", xSalt, X));
        String filename = String.format(Locale.US, "%d/%s", scale, xsha);
        return filename;
    }

}
