package nl.teltevex.topogps.tools.functional;

import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * Functional map, the map sibling of FList.
 */
public class FMap<K, V> extends HashMap<K, V> {

    /**
     * A new map with the same keys and values; the values themselves are not copied.
     */
    @NonNull
    public FMap<K, V> shallowCopy() {
        FMap<K, V> copy = new FMap<>();
        copy.putAll(this);
        return copy;
    }
}
