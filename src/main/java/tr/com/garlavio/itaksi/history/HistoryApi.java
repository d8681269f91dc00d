/*
 * Retrofit declaration of the paged trip-history GET, with before cursor and page size.
 */
package tr.com.garlavio.itaksi.history;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HistoryApi {

    @GET("/v1/journey/transfer/history")
    Call<HistoryResponse> getHistory(@Query("before") long before, @Query("limit") int limit);


}
