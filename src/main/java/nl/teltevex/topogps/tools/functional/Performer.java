package nl.teltevex.topogps.tools.functional;

/**
 * Action on one element, as used by FList.performEach; ExceptionPerformer is the form that may throw.
 */
public interface Performer<T> {
    void perform(T t);
}
