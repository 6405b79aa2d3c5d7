package nl.teltevex.topogps.tools.functional;

import android.support.annotation.NonNull;

/**
 * Test plus composition. and short-circuits, so the second predicate runs only when the first
 * holds.
 */
public interface Predicate<T> { //Predicate<T> extends function T -> Boolean
    boolean test(T t);

    /**
     * Compose later a predicate to an existing predicate; result = this AND $thenPredicate
     * @param thenPredicate
     * @return
     */
    Predicate<T> and(@NonNull Predicate<T> thenPredicate);

    /**
     * Return logical complement of a predicate (return !this.test())
     * @return
     */
    Predicate<T> negate();
}
