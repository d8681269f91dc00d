/*
 * Forwards a promotion code to the repository and returns its Completable unchanged, so the caller
 * picks the threads and subscribes.
 */
package tr.com.garlavio.itaksi.promotion;

import javax.inject.Inject;

import io.reactivex.Completable;

public class AddPromotionUseCase {
    private PromotionRepository repository;

    @Inject
    public AddPromotionUseCase(PromotionRepository repository) {
        this.repository = repository;
    }

    public Completable addPromotion(String promotionCode) {
        return repository.addPromotion(promotionCode);
    }
}
