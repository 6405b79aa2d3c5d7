/*
 * Returns the given value, or the fallback when that value is null.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class NullTools<T> {

    @NonNull
    public static <T> T notNull(@Nullable T optional, @NonNull T notOptional) {
        if (optional == null) {
            return notOptional;
        }
        return optional;
    }

}
