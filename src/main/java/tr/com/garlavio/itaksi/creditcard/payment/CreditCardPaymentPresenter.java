/*
 * Runs a card payment in three steps that share this object's fields. onResult asks the repository
 * to verify the card for the total of amount, fee and tip, then stores the returned 3-D session id
 * and publishes it on sessionResult. pollVerifyResult re-requests the verify result until it
 * carries an operation result, and on result code "0" pay charges the card with the stored session
 * id, security code and order id. Outcomes reach the UI through the LiveData objects passed in,
 * and subscriptions go into the two caller-supplied CompositeDisposables.
 */
package tr.com.garlavio.itaksi.creditcard.payment;

import androidx.lifecycle.MutableLiveData;

import analytics.FirebaseAnalyticsLogger;
import app.network.RetryDelayFunction;
import app.network2.ResponseCallback;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResponse;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResultResponse;
import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;
import tr.com.garlavio.itaksi.creditcard.PaymentResponse;
import tr.com.garlavio.itaksi.payment.TipState;
import tr.com.garlavio.itaksi.payment.pay.ResultCallback;

public class CreditCardPaymentPresenter implements ResultCallback {

    private MutableLiveData<Integer> amount;
    private MutableLiveData<Integer> fee;
    /**
     * Receives failure text or an empty event from pay; a charge whose header result code is "0"
     * sets nothing here.
     */
    private SingleLiveEvent<String> paymentResult;
    /**
     * Gets the 3-D session id when verifyCard succeeds, or an empty event when it fails.
     */
    private SingleLiveEvent<String> sessionResult;
    /**
     * Set to 0 when 3-D verification returns code "0", and to 2 for any other code.
     */
    private MutableLiveData<Integer> paymentStatus;
    /**
     * securityCode and threeDSessionId stay null until onResult runs; pay reads both, so it is
     * reached only after onResult's verify call succeeds.
     */
    private String securityCode;
    private String threeDSessionId;
    private String orderId;
    private MutableLiveData<TipState> tipState;

    private CreditCardRepository repository;

    /**
     * Holds the verifyCard subscription. pollDisposables holds only the current polling chain,
     * which is cleared on each new poll and once a result arrives.
     */
    private CompositeDisposable sessionDisposables;
    private CompositeDisposable pollDisposables;

    private FirebaseAnalyticsLogger analyticsLogger;

    public CreditCardPaymentPresenter(MutableLiveData<Integer> amount, MutableLiveData<Integer> fee, SingleLiveEvent<String> paymentResult,
                                      SingleLiveEvent<String> sessionResult, MutableLiveData<Integer> paymentStatus,
                                      MutableLiveData<TipState> tipState, CreditCardRepository repository,
                                      CompositeDisposable sessionDisposables, CompositeDisposable pollDisposables,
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
     * Unboxes the LiveData values, so amount, fee and tipState must all hold non-null values or
     * this throws NullPointerException.
     */
    private void pay() {
        int amount = this.amount.getValue();
        int fee = this.fee.getValue();
        int limitedTipAmount = tipState.getValue().computeTip();

        // Uses a callback rather than an Rx subscription, so neither disposable tracks this
        // request.
        repository.payCreditWithCardToken(threeDSessionId, orderId, securityCode, amount, fee, limitedTipAmount, new ResponseCallback<PaymentResponse>() {
            @Override
            public void onSuccess(retrofit2.Response<PaymentResponse> sPaymentResponse) {
                // A non-2xx HTTP status takes the else branch, which logs a retry event and sends
                // an empty result.
                if (sPaymentResponse.isSuccessful()) {
                    PaymentResponse paymentResponse = sPaymentResponse.body();
                    if (paymentResponse == null) {
                        paymentResult.sendEmpty();
                    } else if (paymentResponse.getResponseHeader().getResultCode() == null || !paymentResponse.getResponseHeader().getResultCode().equals("0")) {
                        paymentResult.setValue(paymentResponse.getResultCode() + ", " + paymentResponse.getResultMessage());
                    }
                } else {
                    analyticsLogger.logEvent("EVENT_PAYMENT_RETRY");
                    paymentResult.sendEmpty();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures reported through onError take the same path as an HTTP error status.
                analyticsLogger.logEvent("EVENT_PAYMENT_RETRY");
                Timber.e(throwable);
                paymentResult.sendEmpty();
            }
        });
    }

    // Polls every two seconds until the 3-D Secure result is available
    private void pollVerifyResult() {
        // Clearing first drops any earlier polling chain, so only one poll runs at a time.
        pollDisposables.clear();
        // repeatWhen resubscribes to the request two seconds after each reply; errors go to
        // RetryDelayFunction, and results are observed on the main thread so LiveData can be set
        // directly.
        repository.getVerifyResult(threeDSessionId, true)
                .observeOn(AndroidSchedulers.mainThread())
                .repeatWhen(observable -> observable.delay(2L, TimeUnit.SECONDS))
                .toObservable()
                .retryWhen(new RetryDelayFunction(2000L))
                .subscribe(new Observer<CardVerifyResultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        pollDisposables.add(d);
                    }

                    @Override
                    public void onNext(CardVerifyResultResponse verifyResultResponse) {
                        // A reply without an operation result means verification is still pending;
                        // it is ignored and the next repeat fires.
                        if (verifyResultResponse.getThreeDOperationResult() != null) {
                            // Disposing the chain before pay stops further repeats, so pay is
                            // triggered once.
                            pollDisposables.clear();
                            // The result code must be non-null here, and "0" is the only code that
                            // leads to payment.
                            if (verifyResultResponse.getThreeDOperationResult().getResultCode().equals("0")) {
                                paymentStatus.setValue(0);
                                pay();
                            }
                            else {
                                paymentStatus.setValue(2);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error that reaches here ends the subscription without setting any
                        // status or result event.
                        Timber.e(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResult(String securityCode) {
        this.securityCode = securityCode;

        // The total is sent as a decimal string: amount 100, fee 5 and tip 10 give "115".
        String totalString = String.valueOf(amount.getValue() + fee.getValue() + tipState.getValue().computeTip());

        repository.verifyCard(totalString, securityCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CardVerifyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept apart from polling, so clearing pollDisposables does not cancel the
                        // verify request.
                        sessionDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(CardVerifyResponse response) {
                        // The id must be stored before pollVerifyResult, which sends it, and pay,
                        // which reads it again.
                        threeDSessionId = response.getThreeDSessionId();
                        sessionResult.setValue(threeDSessionId);
                        pollVerifyResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure no polling starts.
                        Timber.e(e);
                        sessionResult.sendEmpty();
                    }
                });
    }
}
