/*
 * Connection state, where WiFi always allows downloads and cellular allows them only when the
 * caller permits it.
 */
package nl.teltevex.topogps.network;

public enum NetworkStatus {

    UNKNOWN,
    NO_CONNECTION,
    CELLULAR,
    WIFI;

    public boolean canDownload(boolean isCellularDownloadAllowed) {
        return (isCellularDownloadAllowed ? this == WIFI || this == CELLULAR : this == WIFI);
    }

}
