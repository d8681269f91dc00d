package tr.com.garlavio.itaksi.payment;

import android.content.Context;

import i.a.c0.a;

import javax.inject.Inject;

import app.network2.ApiClient;

public class PaymentRepository {

    private Context context;

    @Inject
    public PaymentRepository(Context context) {
        this.context = context;
    }

    /**
     * Builds a new PendingTransferApi service from the stored context on every call, then fetches
     * the pending transfer for callId.
     */
    public i.a.m_2<PaymentResponse> requestPayment(String callId) {

        return ApiClient.createService(PendingTransferApi.class, context)
            .getPendingTransfer(callId)
            .O(a.b());
    }
}
