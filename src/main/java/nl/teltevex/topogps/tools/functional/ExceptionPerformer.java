/*
 * Callback run on one element that may throw any checked exception.
 */
package nl.teltevex.topogps.tools.functional;

public interface ExceptionPerformer<T> {
    void perform(T elem) throws Exception;
}
