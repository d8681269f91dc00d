package app.component;

import i.a.s;

import java.util.List;

/**
 * Contract for storing T items one at a time or as a list, and observing all of them.
 */
public interface CachedListRepository<T> {

    s<List<T>> observeAll();

    i.a.b save(T item);

    i.a.b saveAll(List<T> items);
}
