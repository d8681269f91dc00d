/*
 * Reactive list store contract: a one-shot read of all items, and completion-only saves of one or
 * many items.
 */
package app.component;

import io.reactivex.Single;

import java.util.List;

public interface CachedListRepository<T> {

    Single<List<T>> observeAll();

    io.reactivex.Completable save(T item);

    io.reactivex.Completable saveAll(List<T> items);
}
