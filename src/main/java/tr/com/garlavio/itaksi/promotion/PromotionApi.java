package tr.com.garlavio.itaksi.promotion;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Path;

public interface PromotionApi {

    @retrofit2.z.e_2
    @retrofit2.z.m_2("/v2/promo/rider/{riderId}")
    Completable addPromotion(@Path("riderId") String riderId, @retrofit2.z.c("code") String promoCode);

    @retrofit2.z.f_2("/v2/promo/rider/{riderId}")
    Single<List<PromotionDto>> getPromotions(@Path("riderId") String riderId);
}
