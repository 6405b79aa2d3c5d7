/*
 * Lets an enum expose a non-null raw value of type V.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.NonNull;

public interface RawRepresentable<T extends Enum<T>, V> {
    @NonNull
    V getRawValue();
}
