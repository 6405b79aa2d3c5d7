/*
 * Callback that receives a non-null Result carrying success and error values.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.NonNull;

@FunctionalInterface
public interface ResultListener<S,E> {
    void didReceiveResult(@NonNull Result<S,E> result);
}
