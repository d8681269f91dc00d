/*
 * Fetches the pending transfer for a call id as an Observable of PaymentResponse, building a fresh
 * service from ApiClient on each request. subscribeOn runs the subscription on the IO scheduler,
 * so callers add their own observeOn to handle results on the main thread.
 */
package tr.com.garlavio.itaksi.payment;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import app.network2.ApiClient;

public class PaymentRepository {

    private Context context;

    @Inject
    public PaymentRepository(Context context) {
        this.context = context;
    }

    public Observable<PaymentResponse> requestPayment(String callId) {

        return ApiClient.createService(PendingTransferApi.class, context)
            .getPendingTransfer(callId)
            .subscribeOn(Schedulers.io());
    }
}
