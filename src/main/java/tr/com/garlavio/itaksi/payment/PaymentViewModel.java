package tr.com.garlavio.itaksi.payment;

import androidx.lifecycle.s;
import androidx.lifecycle.z;

import analytics.FirebaseAnalyticsLogger;

import app.network.RetryDelayFunction;

import i.a.w.a;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;

import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;
import tr.com.garlavio.itaksi.creditcard.CreditCardResponse;
import tr.com.garlavio.itaksi.creditcard.TaksimatikResponse;
import tr.com.garlavio.itaksi.creditcard.payment.CardPaymentProcessor;

import app.network2.ResponseCallback;

public class PaymentViewModel extends z {

  private final PaymentRepository repository;
  private final CreditCardRepository cardRepository;
  private final a disposables;
  private final a requestDisposables;
  private final s<Integer> fare;
  private final s<Integer> tipAmount;
  private final s<Integer> total;
  private final s<Integer> discount;
  private final s<Integer> balance;
  private final s<Integer> paidAmount;

  protected final SingleLiveEvent<String> errorEvent;
  protected final SingleLiveEvent<String> messageEvent;
  private final s<Integer> currentStep;
  private final s<Integer> lastStep;
  private final s<TipState> tipState;
  private final s<Integer> finalStep;
  private String transferId;
  private float tipRate;
  @Inject
  FirebaseAnalyticsLogger eventLogger;

  @Inject
  public PaymentViewModel(PaymentRepository repository, CreditCardRepository cardRepository) {
    this.fare = new s<>();
    this.tipAmount = new s<>();
    this.total = new s<>();
    this.discount = new s<>();
    this.balance = new s<>();
    this.paidAmount = new s<>();
    this.errorEvent = new SingleLiveEvent<>();
    this.messageEvent = new SingleLiveEvent<>();
    this.lastStep = new s<>();
    this.currentStep = new s<>();
    this.tipState = new s<>();
    this.finalStep = new s<>();
    this.disposables = new a();
    this.requestDisposables = new a();
    this.repository = repository;
    this.cardRepository = cardRepository;
    this.currentStep.m(0);
    TipState.Builder builder = new TipState.Builder();
    builder.setRate(0.0f);
    builder.setBaseAmount(0);
    TipState state = builder.build();
    tipState.m(state);
    transferId = "";
    tipRate = 0;
  }

  public void startCardPayment(String uniqueKey) {
    // Takes transferId as it is now, so setTransferId must be called first. Later changes do not
    // reach this processor.
    new CardPaymentProcessor(fare, tipAmount, errorEvent, messageEvent,
        lastStep, tipState, cardRepository, disposables, requestDisposables, eventLogger, transferId)
        .process(uniqueKey);
  }

  public void retryPayment(String uniqueKey) {
    // The tip comes from the latest tip state, which includes any rate set through setTipRate.
    int tip = tipState.e().computeTip();

    cardRepository.payCredit(transferId, uniqueKey, fare.e(), tipAmount.e(), tip,
        new ResponseCallback<CreditCardResponse>() {
          @Override
          public void onSuccess(retrofit2.s<CreditCardResponse> response) {
            // Result code "0" sends nothing. A missing body sends an empty error, and any other
            // code sends "code, message".
            if (response.e()) {
              TaksimatikResponse taksimatikResponse = response.a();
              if (taksimatikResponse == null) {
                errorEvent.sendEmpty();
              } else if (taksimatikResponse.getResponseHeader().getResultCode() == null
                  || !taksimatikResponse.getResponseHeader().getResultCode().equals("0")) {
                String msg = taksimatikResponse.getResultCode() + ", " + taksimatikResponse.getResultMessage();
                errorEvent.m(msg);
              }
            } else {
              // The retry event is logged only here and in onError, not when the result code
              // fails.
              eventLogger.logEvent("EVENT_PAYMENT_RETRY");
              errorEvent.sendEmpty();
            }
          }

          @Override
          public void onError(Throwable error) {
            eventLogger.logEvent("EVENT_PAYMENT_RETRY");
            m.a.a.c(error);
            errorEvent.sendEmpty();
          }
        });
  }

  public void setTransferId(String transferId) {
    this.transferId = transferId;
  }

  public void loadPendingTransfer() {
    // Runs before subscribing so a repeated call does not leave an earlier poll alongside the new
    // one.
    disposables.d();
    // Polls the pending transfer every 3 seconds until it is completed
    repository.requestPayment(transferId)
        .D(i.a.v.c.a.a())
        .I(new RetryDelayFunction(3000L))
        .F(observable -> observable.l(3L, TimeUnit.SECONDS))
        .f(new i.a.q<PaymentResponse>() {
          @Override
          public void c(i.a.w.b d) {
            // Registered in disposables, which onCleared releases.
            disposables.c(d);
          }

          @Override
          public void e(PaymentResponse response) {
            // A changed method resets the rate so a tip chosen for the previous step is not
            // carried over.
            if (response.getMethod() != currentStep.e()) {
              currentStep.j(response.getMethod());
              tipRate = 0;
            }
            fare.m(response.getAmount());
            tipAmount.m(response.getExtraFee());

            if (fare.e() != null && tipAmount.e() != null) {
              TipState.Builder tipBuilder = new TipState.Builder();
              tipBuilder.setRate(tipRate);
              // The base is fare plus extra fee, e.g. 100 + 20 = 120, giving a tip of 12 at rate
              // 0.1f.
              tipBuilder.setBaseAmount(fare.e() + tipAmount.e());
              tipState.m(tipBuilder.build());
            }

            if (response.getPromotionAmount() > 0) {
              // Holds what is left after the promotion, not the promotion itself, e.g. 100 + 20 +
              // 10 - 30 = 100.
              discount.m(response.getAmount() + response.getExtraFee() + response.getTip() - response.getPromotionAmount());
            } else {
              discount.m(0);
            }
            // The cast drops any fractional part of the balance.
            balance.m((int) response.getBalance());
            if (response.isResult()) {
              // A completed transfer ends polling. The total then uses the server's tip, not the
              // local rate.
              disposables.d();
              finalStep.j(response.getMethod());
              total.m(response.getAmount() + response.getExtraFee() + response.getTip());
              paidAmount.m(response.getTip());
            } else {
              // The local rate is applied and the server tip ignored; the cast truncates, e.g. 120
              // * 1.1f gives 132.
              int totalWithTipRate = (int)((response.getAmount() + response.getExtraFee()) * (1 + tipRate));
              total.m(totalWithTipRate);
            }
          }

          @Override
          public void b(Throwable t) {
            // Errors are only logged; no error event is sent.
            m.a.a.c(t);
          }

          @Override
          public void a() {

          }
        });
  }

  /**
   * The rate is kept even before a fare arrives, so the next poll response applies it. The total
   * uses the same formula as polling.
   */
  public void setTipRate(float tipRate) {
    this.tipRate = tipRate;
    if (fare.e() != null && tipAmount.e() != null) {
      TipState.Builder tipBuilder = new TipState.Builder();
      tipBuilder.setRate(tipRate);
      tipBuilder.setBaseAmount(fare.e() + tipAmount.e());
      tipState.j(tipBuilder.build());
      total.m((int)((fare.e() + tipAmount.e()) * (1 + this.tipRate)));
    }
  }

  public s<Integer> getBalance() {
    return balance;
  }

  public s<Integer> getTipAmount() {
    return tipAmount;
  }

  @Override
  protected void onCleared() {
    super.onCleared();

    if (disposables != null && !disposables.h()) {
      disposables.f();
    }

    if (requestDisposables != null && !requestDisposables.h()) {
      requestDisposables.f();
    }
  }

  public s<Integer> getFare() {
    return fare;
  }

  public s<Integer> getTotal() {
    return total;
  }

  public SingleLiveEvent<String> getErrorEvent() {
    return errorEvent;
  }

  public s<Integer> getDiscount() {
    return discount;
  }

  public s<Integer> getFinalStep() {
    return finalStep;
  }

  public s<Integer> getCurrentStep() {
    return currentStep;
  }

  public SingleLiveEvent<String> getMessageEvent() {
    return messageEvent;
  }

  public s<TipState> getTipState() {
    return tipState;
  }

  public s<Integer> getPaidAmount() {
    return paidAmount;
  }

  public s<Integer> getLastStep() {
    return lastStep;
  }
}
