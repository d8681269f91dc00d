/*
 * Routes promotion requests to the remote source and copies each successfully fetched list into
 * the local source.
 */
package tr.com.garlavio.itaksi.promotion;

import java.util.List;

import app.component.CachedListRepository;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

public class PromotionRepository {

    CachedListRepository<Promotion> localDataSource;
    CachedListRepository<Promotion> remoteDataSource;

    public PromotionRepository(CachedListRepository<Promotion> localDataSource, CachedListRepository<Promotion> remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    public Completable addPromotion(String promotionCode) {
        Promotion.Builder promoBuilder = new Promotion.Builder();
        // Only the code is set on the new Promotion, and no other field is filled before it is
        // sent.
        promoBuilder.setCode(promotionCode);

        return remoteDataSource.save(promoBuilder.build());
    }

    public Single<List<Promotion>> fetchPromotions() {
        // saveAll runs as a side effect after a successful fetch and before the list reaches the
        // subscriber, and a failed fetch skips it. Its returned Completable is not subscribed, so
        // only the work saveAll does during the call takes effect, which is how
        // LocalPromotionDataSource stores its list.
        return remoteDataSource.observeAll().doOnSuccess(new Consumer<List<Promotion>>() {
            @Override
            public void accept(List<Promotion> promotions) {
                localDataSource.saveAll(promotions);
            }
        });
    }
}
