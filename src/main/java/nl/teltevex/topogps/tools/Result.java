/*
 * Carries a success value and an error value, either of which may be null; each check tests one
 * field for null.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.Nullable;

public class Result <S,E> {

    @Nullable
    public S success;

    @Nullable
    public E error;

    public Result(@Nullable S success, @Nullable E error) {
        this.success = success;
        this.error = error;
    }

    public boolean hasSuccess() {
        return success != null;
    }

    public boolean hasError() {
        return error != null;
    }

}
