package tr.com.garlavio.itaksi.creditcard.payment;

import androidx.lifecycle.s;

import analytics.FirebaseAnalyticsLogger;
import app.network.RetryDelayFunction;
import app.network2.ResponseCallback;

import i.a.q;
import i.a.t;
import i.a.w.a;

import java.util.concurrent.TimeUnit;

import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResponse;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResultResponse;
import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;
import tr.com.garlavio.itaksi.creditcard.PaymentResponse;
import tr.com.garlavio.itaksi.payment.TipState;
import tr.com.garlavio.itaksi.payment.pay.ResultCallback;

/**
 * Runs a card payment in steps: verify the total, get a 3-D Secure session, poll its result, then
 * pay. threeDSessionId and securityCode are set in onResult and read later by pay().
 */
public class CreditCardPaymentPresenter implements ResultCallback {

    private s<Integer> amount;
    private s<Integer> fee;
    private SingleLiveEvent<String> paymentResult;
    private SingleLiveEvent<String> sessionResult;
    private s<Integer> paymentStatus;
    private String securityCode;
    private String threeDSessionId;
    private String orderId;
    private s<TipState> tipState;

    private CreditCardRepository repository;

    private a sessionDisposables;
    private a pollDisposables;

    private FirebaseAnalyticsLogger analyticsLogger;

    public CreditCardPaymentPresenter(s<Integer> amount, s<Integer> fee, SingleLiveEvent<String> paymentResult,
                                      SingleLiveEvent<String> sessionResult, s<Integer> paymentStatus,
                                      s<TipState> tipState, CreditCardRepository repository,
                                      a sessionDisposables, a pollDisposables,
                                      FirebaseAnalyticsLogger analyticsLogger, String orderId) {
        this.amount = amount;
        this.fee = fee;
        this.paymentResult = paymentResult;
        this.sessionResult = sessionResult;
        this.paymentStatus = paymentStatus;
        this.tipState = tipState;
        this.repository = repository;
        this.sessionDisposables = sessionDisposables;
        this.pollDisposables = pollDisposables;
        this.analyticsLogger = analyticsLogger;
        this.orderId = orderId;
    }

    /**
     * Amount, fee and tip are read again here. The charged parts match the verified total only if
     * they are unchanged since onResult.
     */
    private void pay() {
        int amount = this.amount.e();
        int fee = this.fee.e();
        int limitedTipAmount = tipState.e().computeTip();

        repository.payCredit(threeDSessionId, orderId, securityCode, amount, fee, limitedTipAmount, new ResponseCallback<PaymentResponse>() {
            @Override
            public void onSuccess(retrofit2.s<PaymentResponse> sPaymentResponse) {
                if (sPaymentResponse.e()) {
                    PaymentResponse paymentResponse = sPaymentResponse.a();
                    if (paymentResponse == null) {
                        paymentResult.sendEmpty();
                    } else if (paymentResponse.getResponseHeader().getCode() == null || !paymentResponse.getResponseHeader().getCode().equals("0")) {
                        paymentResult.m(paymentResponse.getResultCode() + ", " + paymentResponse.getResultMessage());
                    }
                } else {
                    // The same event name is logged on both failure paths, followed by an empty
                    // result.
                    analyticsLogger.logEvent("EVENT_PAYMENT_RETRY");
                    paymentResult.sendEmpty();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                analyticsLogger.logEvent("EVENT_PAYMENT_RETRY");
                m.a.a.c(throwable);
                paymentResult.sendEmpty();
            }
        });
    }

    // Polls every two seconds until the 3-D Secure result is available
    private void pollVerifyResult() {
        pollDisposables.d();
        repository.getVerifyResult(threeDSessionId, true)
                .k(i.a.v.c.a.a())
                .l(observable -> observable.h(2L, TimeUnit.SECONDS))
                .t()
                .I(new RetryDelayFunction(2000L))
                .f(new q<CardVerifyResultResponse>() {
                    @Override
                    public void c(i.a.w.b d) {
                        pollDisposables.c(d);
                    }

                    @Override
                    public void e(CardVerifyResultResponse verifyResultResponse) {
                        // A null operation result means not finished yet, so the poll goes on.
                        if (verifyResultResponse.getThreeDOperationResult() != null) {
                            pollDisposables.d();
                            // Only result code "0" leads to pay(); every other code sets status 2
                            // and no payment is sent.
                            if (verifyResultResponse.getThreeDOperationResult().getResultCode().equals("0")) {
                                paymentStatus.m(0);
                                pay();
                            }
                            else {
                                paymentStatus.m(2);
                            }
                        }
                    }

                    // Errors are only logged; paymentStatus is left unchanged.
                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    /**
     * The security code is kept because pay() sends it later.
     */
    @Override
    public void onResult(String securityCode) {
        this.securityCode = securityCode;

        // The verified total is the sum of the three parts: amount 5000, fee 250, tip 300 gives
        // "5550".
        String totalString = String.valueOf(amount.e() + fee.e() + tipState.e().computeTip());

        repository.verifyCard(totalString, securityCode)
                .k(i.a.v.c.a.a())
                .b(new t<CardVerifyResponse>() {
                    @Override
                    public void c(i.a.w.b d) {
                        sessionDisposables.c(d);
                    }

                    @Override
                    public void d(CardVerifyResponse response) {
                        // The session id must be stored before polling, since both the poll and
                        // pay() read this field.
                        threeDSessionId = response.getThreeDSessionId();
                        sessionResult.m(threeDSessionId);
                        pollVerifyResult();
                    }

                    // On failure polling never starts, and only an empty session event is sent.
                    @Override
                    public void b(Throwable e) {
                        m.a.a.c(e);
                        sessionResult.sendEmpty();
                    }
                });
    }
}
