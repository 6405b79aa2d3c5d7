/*
 * Declares storage for two separate per-map access flags, a general one and a subscription one,
 * each read and written by map ID.
 */
package nl.teltevex.topogps.purchase.MapAccess;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.map.MapID;

public interface MapAccessPreferences {
    public boolean getAccessOfMapWithID(@NonNull MapID mapID);
    public void setAccessOfMapWithID(@NonNull MapID mapID, boolean access);

    public boolean getSubscriptionAccessOfMapWithID(@NonNull MapID mapID);
    public void setSubscriptionAccessOfMapWithID(@NonNull MapID mapID, boolean access);
}
