/*
 * Holds a title and description suggested for an import, each possibly null; the copy constructor
 * copies both references from another instance.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SuggestedImportProperties {
    @Nullable public String title = null;
    @Nullable public String description = null;

    public SuggestedImportProperties() {}

    public SuggestedImportProperties(@NonNull SuggestedImportProperties other) {
        this.title = other.title;
        this.description = other.description;
    }
}
