/*
 * Pairs the elements of two lists by position into a functional list.
 */
package nl.teltevex.topogps.tools.functional;

import android.support.v4.util.Pair;

import java.util.List;

public class FTools {
    public static <U, V> FList<Pair<U, V>> zip(List<U> uList, List<V> vList) {
        // The shorter list sets the length, so sizes 3 and 5 give 3 pairs.
        int count = Math.min(uList.size(), vList.size());

        FList<Pair<U, V>> pairs = new FList<>(count);
        for (int i = 0; i < count; i++) {
            U u = uList.get(i);
            V v = vList.get(i);
            pairs.add(new Pair<>(u, v));
        }

        return pairs;
    }
}
