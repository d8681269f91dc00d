/*
 * Hands back the repository's Single of promotions unchanged, so the caller chooses the schedulers
 * and subscribes.
 */
package tr.com.garlavio.itaksi.promotion;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Single;

public class LoadPromotionsUseCase {

    private PromotionRepository repository;

    @Inject
    public LoadPromotionsUseCase(PromotionRepository repository) {
        this.repository = repository;
    }

    public Single<List<Promotion>> execute() {
        return repository.fetchPromotions();
    }
}
