package nl.teltevex.topogps.network;

/**
 * Reports the current connection type and, from it, whether downloads may start.
 */
public interface NetworkConnectionInterface {

    /**
     * true if the current connection allows downloading: WiFi always, cellular only when allowed.
     */
    boolean canDownload(boolean isCellularDownloadAllowed);

    NetworkStatus getStatus();

}
