package nl.teltevex.topogps.dataimpexp.share;

import android.support.annotation.NonNull;

/**
 * Receives the share option that the user picked in the popup.
 */
public interface ShareMethodsPopupManagerListener {
    void didPickShareMethodOption(@NonNull ShareMethodOption shareMethodOption);
}
