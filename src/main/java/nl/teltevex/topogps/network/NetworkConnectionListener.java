/*
 * Callback that NetworkConnection invokes on every reported connectivity change.
 */
package nl.teltevex.topogps.network;

public interface NetworkConnectionListener {
    void networkConnectionDidChange();
}
