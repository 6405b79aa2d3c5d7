package nl.teltevex.topogps.maptiles;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Work queue that hands out the most recently queued task first, so the tiles asked for last
 * (those now on screen) load first.
 */
public class LIFOBlockingDeque<E> extends LinkedBlockingDeque<E> {

    @Override
    public boolean offer(E e) {
        return offerFirst(e);
    }

    @Override
    public boolean add(E e) {
        addFirst(e);
        return true;
    }

    @Override
    public void put(E e) throws InterruptedException {
        putFirst(e);
    }
}
