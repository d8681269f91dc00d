/*
 * Declares the Retrofit calls for a rider's promotions: a form-encoded POST that sends the code
 * field, and a GET that returns the DTO list. Both calls are keyed by the riderId path segment.
 */
package tr.com.garlavio.itaksi.promotion;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Path;

public interface PromotionApi {

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/v2/promo/rider/{riderId}")
    Completable addPromotion(@Path("riderId") String riderId, @retrofit2.http.Field("code") String promoCode);

    @retrofit2.http.GET("/v2/promo/rider/{riderId}")
    Single<List<PromotionDto>> getPromotions(@Path("riderId") String riderId);
}
