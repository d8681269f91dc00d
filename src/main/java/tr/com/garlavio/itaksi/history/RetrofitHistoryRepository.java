/*
 * Runs the history request through Retrofit and forwards the result to a ResponseCallback. Every
 * HTTP response, error statuses included, goes to onSuccess, while transport failures go to
 * onError. Each fetch creates the service and keeps its call so cancelRequests can stop it.
 */
package tr.com.garlavio.itaksi.history;

import android.content.Context;

import app.network2.ApiClient;
import app.network2.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitHistoryRepository implements HistoryRepository {

    private Context context;
    /**
     * Holds only the most recent call; a new fetch replaces it, so cancelRequests reaches just
     * that one.
     */
    private Call<HistoryResponse> pendingCall;

    public RetrofitHistoryRepository(Context context){
        this.context = context;
    }

    @Override
    public void cancelRequests() {
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }
    }

    @Override
    public void fetchHistory(long before, int limit, ResponseCallback callback) {
        HistoryApi apiService = ApiClient.createDefaultService(HistoryApi.class, context);
        pendingCall = apiService.getHistory(before, limit);
        pendingCall.enqueue(new Callback<HistoryResponse>() {
            @Override
            public void onResponse(Call<HistoryResponse> call, Response<HistoryResponse> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<HistoryResponse> call, Throwable t) {
                callback.onError(t);
            }

        });
    }
}
