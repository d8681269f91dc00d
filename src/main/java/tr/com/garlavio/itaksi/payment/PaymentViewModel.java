/*
 * Holds the payment screen's amounts and step state as LiveData and keeps them in step with a
 * pending transfer on the server. loadPendingTransfer polls the repository for the transfer id
 * given to setTransferId, recomputing fare, tip, discount, balance and total from each response
 * until one reports a result. setTipRate stores a tip fraction that later poll responses reuse
 * until the payment method changes. Card payment goes to a CreditCardPaymentPresenter that shares
 * this model's LiveData and disposables, while retryPayment resubmits the card charge itself and
 * reports failures through errorEvent. Set the transfer id first, since polling and both payment
 * paths read it.
 */
package tr.com.garlavio.itaksi.payment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import analytics.FirebaseAnalyticsLogger;

import app.network.RetryDelayFunction;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;

import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;
import tr.com.garlavio.itaksi.creditcard.CreditCardResponse;
import tr.com.garlavio.itaksi.creditcard.payment.CreditCardPaymentPresenter;

import app.network2.ResponseCallback;

public class PaymentViewModel extends ViewModel {

  private final PaymentRepository repository;
  private final CreditCardRepository cardRepository;
  /**
   * Holds the polling subscription, is cleared at the start of each loadPendingTransfer and once a
   * result arrives, and is also lent to the card presenter.
   */
  private final CompositeDisposable disposables;
  /**
   * Passed only to the card presenter; disposed with disposables in onCleared.
   */
  private final CompositeDisposable requestDisposables;
  private final MutableLiveData<Integer> fare;
  private final MutableLiveData<Integer> tipAmount;
  /**
   * While polling this is fare plus extra fee scaled by 1 + tipRate; after a result it is amount
   * plus extra fee plus tip.
   */
  private final MutableLiveData<Integer> total;
  private final MutableLiveData<Integer> discount;
  private final MutableLiveData<Integer> balance;
  private final MutableLiveData<Integer> paidAmount;

  protected final SingleLiveEvent<String> errorEvent;
  protected final SingleLiveEvent<String> messageEvent;
  /**
   * Last payment method reported by the server; a change resets tipRate.
   */
  private final MutableLiveData<Integer> currentStep;
  private final MutableLiveData<Integer> lastStep;
  private final MutableLiveData<TipState> tipState;
  private final MutableLiveData<Integer> finalStep;
  private String transferId;
  /**
   * A fraction such as 0.1, not a percentage; it multiplies the base amount when total is
   * computed.
   */
  private float tipRate;
  /**
   * Set by PaymentViewModelInjector after construction, so it is still null inside the
   * constructor.
   */
  @Inject
  FirebaseAnalyticsLogger eventLogger;

  @Inject
  public PaymentViewModel(PaymentRepository repository, CreditCardRepository cardRepository) {
    this.fare = new MutableLiveData<>();
    this.tipAmount = new MutableLiveData<>();
    this.total = new MutableLiveData<>();
    this.discount = new MutableLiveData<>();
    this.balance = new MutableLiveData<>();
    this.paidAmount = new MutableLiveData<>();
    this.errorEvent = new SingleLiveEvent<>();
    this.messageEvent = new SingleLiveEvent<>();
    this.lastStep = new MutableLiveData<>();
    this.currentStep = new MutableLiveData<>();
    this.tipState = new MutableLiveData<>();
    this.finalStep = new MutableLiveData<>();
    this.disposables = new CompositeDisposable();
    this.requestDisposables = new CompositeDisposable();
    this.repository = repository;
    this.cardRepository = cardRepository;
    // Starting at 0 gives the first poll response a step to compare against.
    this.currentStep.setValue(0);
    // Rate 0 and base 0 make computeTip return 0 until real amounts arrive.
    TipState.Builder builder = new TipState.Builder();
    builder.setRate(0.0f);
    builder.setBaseAmount(0);
    TipState state = builder.build();
    tipState.setValue(state);
    transferId = "";
    tipRate = 0;
  }

  /**
   * A new presenter is built on each call and writes its results into this model's LiveData; it
   * receives transferId as it stands at call time.
   */
  public void startCardPayment(String uniqueKey) {
    new CreditCardPaymentPresenter(fare, tipAmount, errorEvent, messageEvent,
        lastStep, tipState, cardRepository, disposables, requestDisposables, eventLogger, transferId)
        .onResult(uniqueKey);
  }

  public void retryPayment(String uniqueKey) {
    // The tip comes from the latest tip state, so it reflects whatever rate setTipRate or polling
    // last set.
    int tip = tipState.getValue().computeTip();

    cardRepository.payCredit(uniqueKey, transferId, fare.getValue(), tipAmount.getValue(), tip,
        new ResponseCallback<CreditCardResponse>() {
          @Override
          public void onSuccess(retrofit2.Response<CreditCardResponse> response) {
            // Only a header result code of "0" counts as success and posts nothing; a null body or
            // any other code becomes an error.
            if (response.isSuccessful()) {
              CreditCardResponse taksimatikResponse = response.body();
              if (taksimatikResponse == null) {
                errorEvent.sendEmpty();
              } else if (taksimatikResponse.getResponseHeader().getResultCode() == null
                  || !taksimatikResponse.getResponseHeader().getResultCode().equals("0")) {
                // The message combines the body's own result code and message, not the header code
                // checked above.
                String msg = taksimatikResponse.getResultCode() + ", " + taksimatikResponse.getResultMessage();
                errorEvent.setValue(msg);
              }
            } else {
              // An HTTP failure status is logged as a retry event and then reported as an empty
              // error.
              eventLogger.logEvent("EVENT_PAYMENT_RETRY");
              errorEvent.sendEmpty();
            }
          }

          @Override
          public void onError(Throwable error) {
            eventLogger.logEvent("EVENT_PAYMENT_RETRY");
            Timber.e(error);
            errorEvent.sendEmpty();
          }
        });
  }

  public void setTransferId(String transferId) {
    this.transferId = transferId;
  }

  public void loadPendingTransfer() {
    // Clearing first drops any earlier poll, so repeated calls never stack subscriptions.
    disposables.clear();
    // Polls the pending transfer every 3 seconds until it is completed
    repository.requestPayment(transferId)
        .observeOn(AndroidSchedulers.mainThread())
        .retryWhen(new RetryDelayFunction(3000L))
        .repeatWhen(observable -> observable.delay(3L, TimeUnit.SECONDS))
        .subscribe(new Observer<PaymentResponse>() {
          @Override
          public void onSubscribe(Disposable d) {
            disposables.add(d);
          }

          @Override
          public void onNext(PaymentResponse response) {
            // A new method posts the step and resets tipRate to 0, so a tip chosen under one
            // method does not carry over.
            if (response.getMethod() != currentStep.getValue()) {
              currentStep.postValue(response.getMethod());
              tipRate = 0;
            }
            fare.setValue(response.getAmount());
            tipAmount.setValue(response.getExtraFee());

            if (fare.getValue() != null && tipAmount.getValue() != null) {
              // Example: fare 100, extra fee 20 and rate 0.1 give base 120, and computeTip then
              // returns 12.
              TipState.Builder tipBuilder = new TipState.Builder();
              tipBuilder.setRate(tipRate);
              tipBuilder.setBaseAmount(fare.getValue() + tipAmount.getValue());
              tipState.setValue(tipBuilder.build());
            }

            if (response.getPromotionAmount() > 0) {
              // The value is what remains after the promotion, e.g. 100 + 20 + 10 − 30 = 100; with
              // no promotion it is 0.
              discount.setValue(response.getAmount() + response.getExtraFee() + response.getTip() - response.getPromotionAmount());
            } else {
              discount.setValue(0);
            }
            // The cast drops any fractional part of the balance.
            balance.setValue((int) response.getBalance());
            if (response.isResult()) {
              // Clearing disposes this subscription from inside onNext, so repeatWhen schedules no
              // further request.
              disposables.clear();
              finalStep.postValue(response.getMethod());
              total.setValue(response.getAmount() + response.getExtraFee() + response.getTip());
              paidAmount.setValue(response.getTip());
            } else {
              // Example: amount 100, extra fee 20, tipRate 0.1 gives 120 × 1.1 = 132; the int cast
              // truncates any fraction.
              int totalWithTipRate = (int)((response.getAmount() + response.getExtraFee()) * (1 + tipRate));
              total.setValue(totalWithTipRate);
            }
          }

          @Override
          public void onError(Throwable t) {
            // onError ends the stream, so polling stops here until loadPendingTransfer is called
            // again.
            Timber.e(t);
          }

          @Override
          public void onComplete() {

          }
        });
  }

  public void setTipRate(float tipRate) {
    // The rate is stored even when amounts are missing, so the next poll response applies it.
    this.tipRate = tipRate;
    if (fare.getValue() != null && tipAmount.getValue() != null) {
      TipState.Builder tipBuilder = new TipState.Builder();
      tipBuilder.setRate(tipRate);
      tipBuilder.setBaseAmount(fare.getValue() + tipAmount.getValue());
      // tipState is posted and reaches observers later, while total is set at once.
      tipState.postValue(tipBuilder.build());
      total.setValue((int)((fare.getValue() + tipAmount.getValue()) * (1 + this.tipRate)));
    }
  }

  public MutableLiveData<Integer> getBalance() {
    return balance;
  }

  public MutableLiveData<Integer> getTipAmount() {
    return tipAmount;
  }

  @Override
  protected void onCleared() {
    super.onCleared();

    // Disposing both stops polling and any card request once the view model is cleared.
    if (disposables != null && !disposables.isDisposed()) {
      disposables.dispose();
    }

    if (requestDisposables != null && !requestDisposables.isDisposed()) {
      requestDisposables.dispose();
    }
  }

  public MutableLiveData<Integer> getFare() {
    return fare;
  }

  public MutableLiveData<Integer> getTotal() {
    return total;
  }

  public SingleLiveEvent<String> getErrorEvent() {
    return errorEvent;
  }

  public MutableLiveData<Integer> getDiscount() {
    return discount;
  }

  public MutableLiveData<Integer> getFinalStep() {
    return finalStep;
  }

  public MutableLiveData<Integer> getCurrentStep() {
    return currentStep;
  }

  public SingleLiveEvent<String> getMessageEvent() {
    return messageEvent;
  }

  public MutableLiveData<TipState> getTipState() {
    return tipState;
  }

  public MutableLiveData<Integer> getPaidAmount() {
    return paidAmount;
  }

  public MutableLiveData<Integer> getLastStep() {
    return lastStep;
  }
}
