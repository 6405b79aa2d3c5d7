/*
 * Callback that receives one object, which may be null.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.Nullable;

@FunctionalInterface
public interface ObjectListener<T> {
    void didReceiveObject(@Nullable T object);
}
