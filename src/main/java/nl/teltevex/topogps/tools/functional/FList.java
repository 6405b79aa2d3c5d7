package nl.teltevex.topogps.tools.functional;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import nl.teltevex.topogps.tools.StringTools;

/**
 * Functional list.
 * Basis voor functioneel programmeren.
 * Deze lijst heeft enkele nieuwe functionaliteiten, zoals filtering, mapping, etc.
 */
public class FList<T> extends ArrayList<T> {

    /**
     * Returns a new list in the original order and leaves this list unchanged. Capacity is set to
     * the full size, the largest possible result.
     */
    @NonNull
    public FList<T> filter(@NonNull Predicate<T> predicate) {
        FList<T> filteredList = new FList<>(size());
        for (T elem : this) {
            if (predicate.test(elem)) filteredList.add(elem);
        }
        return filteredList;
    }

    //Mapping
    @NonNull
    public <V> FList<V> map(@NonNull Mapper<T, V> mapper) {
        // Null results from the mapper are dropped, so the result can be shorter than this list.
        // Order is kept.
        FList<V> mappedList = new FList<>(size());
        for (T elem : this) {
            V mappedElem = mapper.map(elem);
            if (mappedElem != null) mappedList.add(mappedElem);
        }
        return mappedList;
    }

    /**
     * Bepaal of @this $FList een item bevat waarvoor het predicaat geldt.
     * @param predicate
     * @return true als op zijn minst een element bestaat waarvoor predicate.test() true retourneert
     */
    public boolean containsWith(@NonNull Predicate<T> predicate) {
        // Stops at the first element that passes.
        for (T t : this) {
            if (predicate.test(t)) return true;
        }
        return false;
    }

    /**
     * Plaats een element vooraan de $FList, als het aanwezig is (vergelijk middels equals).
     * @param o
     * @return true als het element aangetroffen en verplaats is.
     */
    public boolean moveToFrontIfExists(@NonNull T o) {
        // Only the first equal element moves, and later duplicates stay where they are. Elements
        // must be non-null, since equals is called on each one.
        for (int i=0; i<size(); i++) {
            T o2 = get(i);
            if (o2.equals(o)) {
                // remove(i) shifts the tail left, then add at 0 shifts all right. For example, [a,
                // b, c] with c gives [c, a, b].
                add(0, remove(i));
                return true;
            }
        }
        return false;
    }

    public FList() {
        super();
    }

    public FList(int size) {
        super(size);
    }

    public FList(T[] array) {
        super(array.length);
        for (T object : array) add(object);
    }

    public FList(Collection<T> collection) {
        super(collection);
    }

    /**
     * Maak een (shallow) kopie van deze $FList.
     * @return
     */
    @NonNull
    public FList<T> shallowCopy() {
        // Elements are shared with this list, so changing an element is visible in both lists.
        return new FList<T>(this);
    }

    /**
     * Verwijder het laatste element in de lijst en retourneer het.
     * @return laatste element in de $FList, of null als de $FList leeg is
     */
    @Nullable
    public T popLast() {
        // A null last element cannot be told apart from an empty list.
        if (size() == 0) return null;
        return remove(size() - 1);
    }

    public void performEach(@NonNull Performer<T> performer) {
        for (T t : this) performer.perform(t);
    }

    /**
     * The first exception stops the loop, and elements before it have already been processed.
     */
    public void performEachWithException(@NonNull ExceptionPerformer<T> performer) throws Exception {
        for (T t : this) performer.perform(t);
    }


    /**
     * Valid range is 0 to size() - 1. It is empty for an empty list.
     */
    public boolean isValidIndex(int index) {
        return index >= 0 && index < size();
    }

    /**
     * Haal een element op basis van zijn index.
     * @param index
     * @return element op $index of null als het niet valid is
     */
    @Nullable
    public T getSafe(int index) {
        if (!isValidIndex(index)) return null;
        return get(index);
    }

    /**
     * Haal het eerste element op.
     * @return null als de lijst leeg is
     */
    @Nullable
    public T getFirst() {
        if (size() == 0) return null;
        return get(0);
    }

    /**
     * Haal het laatste element op.
     * @return null als de lijst leeg is
     */
    @Nullable
    public T getLast() {
        int size = size();
        if (size == 0) return null;
        return get(size - 1);
    }

    @NonNull
    public FList<T> reversed() {
        int size = size();
        FList<T> reversedList = new FList<>(size);
        for (int i=0; i<size; i++) {
            // i = 0 reads the last element. With size 3 the reads are at indices 2, 1, 0.
            reversedList.add( get(size - i - 1));
        }
        return reversedList;
    }

    @NonNull
    public String collapse(@NonNull String withSeparator) {
        // An empty list gives "" whatever the separator.
        if (size() == 0) return "";
        // Only the first element's type is checked. When it is a String the whole list is passed
        // on as strings.
        if (getFirst() instanceof String) {
            return StringTools.collapse((Collection<String>) this, withSeparator);
        } else {
            // Non-string elements are turned into text with toString and then collapsed.
            FList<String> strs = map(Object::toString);
            return strs.collapse(withSeparator);
        }
    }


    public double minimizeDouble(@NonNull Mapper<T, Double> mapper) {
        Pair<Double, T> pair = minimizeDoubleWithElement(mapper);
        // An empty list yields Double.MAX_VALUE.
        return pair != null ? pair.first : Double.MAX_VALUE;
    }

    public double maximizeDouble(@NonNull Mapper<T, Double> mapper) {
        Pair<Double, T> pair = maximizeDoubleWithElement(mapper);
        // Uses -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive double, not the
        // most negative.
        return pair != null ? pair.first : -Double.MAX_VALUE;
    }

    public int minimizeInteger(@NonNull Mapper<T, Integer> mapper) {
        Pair<Integer, T> pair = minimizeIntegerWithElement(mapper);
        return pair != null ? pair.first : Integer.MAX_VALUE;
    }

    public int maximizeInteger(@NonNull Mapper<T, Integer> mapper) {
        Pair<Integer, T> pair = maximizeIntegerWithElement(mapper);
        // An empty list yields Integer.MIN_VALUE.
        return pair != null ? pair.first : Integer.MIN_VALUE;
    }

    /**
     * The first element seeds the search. Strict < keeps the earliest element on ties. A null
     * mapping throws when it is unboxed. A NaN never compares smaller, so it wins only as the
     * first value.
     */
    @Nullable
    public Pair<Double, T> minimizeDoubleWithElement(@NonNull Mapper<T, Double> mapper) {
        int size = size();
        if (size == 0) return null;
        T minT = get(0);
        double minV = mapper.map(minT);
        for (int i=1; i<size; i++) {
            T t = get(i);
            double v = mapper.map(t);
            if (v < minV) {
                minT = t;
                minV = v;
            }
        }
        return new Pair<>(minV, minT);
    }

    /**
     * Strict > keeps the earliest element on ties. A null mapping throws when it is unboxed.
     */
    @Nullable
    public Pair<Double, T> maximizeDoubleWithElement(@NonNull Mapper<T, Double> mapper) {
        int size = size();
        if (size == 0) return null;
        T maxT = get(0);
        double maxV = mapper.map(maxT);
        for (int i=1; i<size; i++) {
            T t = get(i);
            double v = mapper.map(t);
            if (v > maxV) {
                maxT = t;
                maxV = v;
            }
        }
        return new Pair<>(maxV, maxT);
    }

    /**
     * Same as the double version: the earliest element wins ties, and a null mapping throws.
     */
    @Nullable
    public Pair<Integer, T> minimizeIntegerWithElement(@NonNull Mapper<T, Integer> mapper) {
        int size = size();
        if (size == 0) return null;
        T minT = get(0);
        int minV = mapper.map(minT);
        for (int i=1; i<size; i++) {
            T t = get(i);
            int v = mapper.map(t);
            if (v < minV) {
                minT = t;
                minV = v;
            }
        }
        return new Pair<>(minV, minT);
    }

    /**
     * Same as the double version: the earliest element wins ties, and a null mapping throws.
     */
    @Nullable
    public Pair<Integer, T> maximizeIntegerWithElement(@NonNull Mapper<T, Integer> mapper) {
        int size = size();
        if (size == 0) return null;
        T maxT = get(0);
        int maxV = mapper.map(maxT);
        for (int i=1; i<size; i++) {
            T t = get(i);
            int v = mapper.map(t);
            if (v > maxV) {
                maxT = t;
                maxV = v;
            }
        }
        return new Pair<>(maxV, maxT);
    }

    /**
     * Shorthand voor Collections.sort.
     * @param comp
     */
    public void fsort(Comparator<? super T> comp) {
        // Sorts in place. Collections.sort is stable, so equal elements keep their order.
        Collections.sort(this, comp);
    }

    /**
     * Creëer een kopie van het object en verwijder het eerste element, zo aanwezig.
     * @return
     */
    @NonNull
    public FList<T> dropFirst() {
        // Works on a copy, so this list keeps its first element.
        FList<T> flist = shallowCopy();
        if (flist.size() > 0) flist.remove(0);
        return flist;
    }

    /**
     * Creëer een kopie van het object en verwijder het laatste element, zo aanwezig.
     * @return
     */
    @NonNull
    public FList<T> dropLast() {
        FList<T> flist = shallowCopy();
        // flist was just copied, so size() here equals flist.size().
        if (flist.size() > 0) flist.remove(size() - 1);
        return flist;
    }

    /**
     * Pakt het laatste element van de lijst en haalt het uit de lijst.
     * Wrapper die bij een lege lijst null teruggeeft.
     * @return Het laatste element of null.
     */
    @Nullable
    public T removeLast() {
        if (size() == 0) return null;
        return this.remove(size() - 1);
    }

    /**
     * Pakt het eerste element van de lijst en haalt het uit de lijst.
     * Wrapper die bij een lege lijst null teruggeeft.
     * @return Het eerste element of null.
     */
    @Nullable
    public T removeFirst() {
        if (size() == 0) return null;
        return this.remove(0);
    }

    /**
     * Verwijder elementen die gelijk zijn aan het voorgaande element.
     *
     * @return
     */
    @NonNull
    public FList<T> removeConsecutiveSames() {
        // Only adjacent duplicates collapse. For example, [a, a, b, a] becomes [a, b, a].
        FList<T> result = new FList<T>();
        T last = null;

        for (T elem : this) {
            if (last == null || !elem.equals(last)) {
                result.add(elem);
                last = elem;
            }
        }

        return result;
    }

    public void addIfNotNull(@Nullable T obj) {
        if (obj != null) add(obj);
    }
}
