/*
 * A map element that also supplies a non-null display title.
 */
package nl.teltevex.topogps.mapviewmanager.mapelement;

import android.support.annotation.NonNull;

public interface TitledMapElement extends MapElement {
    @NonNull String getTitle();
}
