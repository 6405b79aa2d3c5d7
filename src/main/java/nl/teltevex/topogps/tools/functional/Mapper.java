package nl.teltevex.topogps.tools.functional;

/**
 * Function from T to V, as used by FList.map.
 */
public interface Mapper<T, V> {
    V map(T t);
}
