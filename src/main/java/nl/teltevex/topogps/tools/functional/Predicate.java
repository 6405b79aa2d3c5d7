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
    default Predicate<T> and(@NonNull Predicate<T> thenPredicate) {
        // && skips thenPredicate when this predicate fails.
        return t -> test(t) && thenPredicate.test(t);
    }

    /**
     * Return logical complement of a predicate (return !this.test())
     * @return
     */
    default Predicate<T> negate() {
        return t -> !test(t);
    }
}
