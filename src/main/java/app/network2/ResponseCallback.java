/*
 * Receives the outcome of a Retrofit call: either the error or the full response.
 */
package app.network2;

import retrofit2.Response;

public interface ResponseCallback<T> {
    void onError(Throwable throwable);

    void onSuccess(Response<T> response);
}
