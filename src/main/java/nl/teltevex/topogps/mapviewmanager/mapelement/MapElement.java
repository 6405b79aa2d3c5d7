/*
 * Contract for map elements: a string ID, an element type and an LID.
 */
package nl.teltevex.topogps.mapviewmanager.mapelement;

import android.support.annotation.NonNull;

public interface MapElement {

    @NonNull
    String getUniqueID();

    @NonNull
    MapElementType getMapElementType();

    int getLID();
}
