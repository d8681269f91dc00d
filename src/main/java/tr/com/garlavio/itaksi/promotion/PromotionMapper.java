/*
 * Converts the API's promotion DTO list into Promotion objects and serves as the map step on the
 * remote fetch.
 */
package tr.com.garlavio.itaksi.promotion;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.functions.Function;

@Singleton
public class PromotionMapper implements Function<List<PromotionDto>, List<Promotion>> {

    @Inject
    public PromotionMapper() {

    }

    @Override
    public List<Promotion> apply(List<PromotionDto> dtos) {
        List<Promotion> promotions = new ArrayList<>();

        // A null list yields an empty list. Otherwise each DTO becomes one Promotion in the same
        // order, with every field copied unchanged. A null element in the list throws
        // NullPointerException when its getters are called.
        if (dtos != null) {
            for (PromotionDto dto : dtos) {
                Promotion.Builder promoBuilder = new Promotion.Builder();
                promoBuilder.setId(dto.getId());
                promoBuilder.setCode(dto.getCode());
                promoBuilder.setTitle(dto.getTitle());
                promoBuilder.setDescription(dto.getDescription());
                promoBuilder.setDetails(dto.getDetails());
                promoBuilder.setImageUrl(dto.getImageUrl());
                promoBuilder.setDiscountDescription(dto.getDiscountDescription());

                promotions.add(promoBuilder.build());
            }
        }

        return promotions;
    }
}
