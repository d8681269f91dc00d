/*
 * Keeps the last saved promotion list in memory.
 */
package tr.com.garlavio.itaksi.promotion;

import java.util.ArrayList;
import java.util.List;

import app.component.CachedListRepository;
import io.reactivex.Completable;
import io.reactivex.Single;

public class LocalPromotionDataSource implements CachedListRepository<Promotion> {

    private List<Promotion> promotions;

    public LocalPromotionDataSource() {
        promotions = new ArrayList<>();
    }

    @Override
    public Single<List<Promotion>> observeAll() {
        return null;
    }

    @Override
    public Completable save(Promotion entity) {
        return null;
    }

    @Override
    public Completable saveAll(List<Promotion> promotions) {
        if (this.promotions == null) {
            this.promotions = new ArrayList<>();
        }
        this.promotions.clear();
        // Stores a copy, so later changes to the caller's list do not alter the cached one, and a
        // null argument throws NullPointerException. The work is done during the call, before the
        // already completed Completable is returned.
        this.promotions = new ArrayList<>(promotions);

        return Completable.complete();
    }
}
