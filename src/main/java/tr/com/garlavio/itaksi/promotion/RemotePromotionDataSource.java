/*
 * Backs promotions with the HTTP API. Reads convert the returned DTO list through PromotionMapper.
 */
package tr.com.garlavio.itaksi.promotion;

import java.util.List;

import app.component.CachedListRepository;
import io.reactivex.Completable;
import io.reactivex.Single;

public class RemotePromotionDataSource implements CachedListRepository<Promotion> {

    private PromotionApi api;
    private PromotionMapper mapper;

    public RemotePromotionDataSource(PromotionApi api, PromotionMapper mapper) {
        this.api = api;
        this.mapper = mapper;
    }

    @Override
    public Single<List<Promotion>> observeAll() {
        return api.getPromotions("").map(mapper);
    }

    @Override
    public Completable save(Promotion promotion) {
        // Sends only the promotion's code, and every other field is ignored.
        return api.addPromotion("", promotion.getCode());
    }

    @Override
    public Completable saveAll(List<Promotion> promotions) {
        return null;
    }
}
