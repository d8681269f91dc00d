package tr.com.garlavio.itaksi.creditcard.add;

import androidx.lifecycle.s;

import i.a.t;

import java.util.concurrent.TimeUnit;

import analytics.FirebaseAnalyticsLogger;
import app.network.RetryDelayFunction;

import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResponse;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResultResponse;
import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;

/**
 * Runs three steps in order: verifyNewCard, then repeated getVerifyResult with the returned 3D
 * session id, then addCard. Each step starts only from the success branch of the one before.
 */
public class CreditCardAddUseCase implements CreditCardAddActions {

  private CreditCardRepository cardRepository;
  private String cardToken;
  private String cardNumber;
  private s<Integer> verifyState;
  private s<Integer> secureState;
  private SingleLiveEvent<Throwable> errorEvent;
  private s<CardVerifyResponse> cardResult;
  private FirebaseAnalyticsLogger analytics;
  private i.a.w.a disposables;

  public CreditCardAddUseCase(CreditCardRepository cardRepository, s<Integer> verifyState, s<Integer> secureState, SingleLiveEvent<Throwable> errorEvent, s<CardVerifyResponse> cardResult, FirebaseAnalyticsLogger analytics, i.a.w.a disposables) {
    this.cardRepository = cardRepository;
    this.verifyState = verifyState;
    this.secureState = secureState;
    this.errorEvent = errorEvent;
    this.cardResult = cardResult;
    this.analytics = analytics;
    this.disposables = disposables;
  }

  @Override
  public void addCard(CreditCardAddRequest request, String userIdentifier) {
    disposables.d();
    this.cardNumber = request.getExpiryDate();
    cardRepository.verifyNewCard(request)
            .k(i.a.v.c.a.a())
            .b(new t<CardVerifyResponse>() {
              @Override
              public void d(CardVerifyResponse cardVerifyResponse) {
                // Logged for every success callback, before the null check, so a null response is
                // still counted.
                analytics.logEvent("EVENT_CREDITCARD_ADD_CARD_SUCCESS");
                // With a null response no token is stored, no result is published, and polling
                // never starts.
                if (cardVerifyResponse != null) {
                  cardToken = cardVerifyResponse.getThreeDSessionId();
                  cardResult.m(cardVerifyResponse);
                  pollCardVerification();
                }
              }

              @Override
              public void b(Throwable e) {
                m.a.a.c(e);
                errorEvent.sendEmpty();
              }

              @Override
              public void c(i.a.w.b disposable) {
                disposables.c(disposable);
              }
            });
  }

  // Repeats the verification query every 2 seconds until a 3D result is available.
  private void pollCardVerification() {
    disposables.d();
    cardRepository.getVerifyResult(cardToken, false)
            .k(i.a.v.c.a.a())
            .l(completions -> completions.h(2000L, TimeUnit.MILLISECONDS))
            .t()
            .I(new RetryDelayFunction(2000L))
            .f(new i.a.q<CardVerifyResultResponse>() {
              @Override
              public void a() {
              }

              @Override
              public void b(Throwable e) {
                // Errors here are only passed to m.a.a.c; no error event is sent, unlike the other
                // two steps.
                m.a.a.c(e);
              }

              @Override
              public void c(i.a.w.b disposable) {
                disposables.c(disposable);
              }

              @Override
              public void e(CardVerifyResultResponse cardVerifyResultResponse) {
                // A response without a 3D operation result changes no state.
                if (cardVerifyResultResponse.getThreeDOperationResult() != null) {
                  disposables.d();
                  // Only result code "0" leads on to checkSecureStatus with verifyState 0. Any
                  // other code sets verifyState to 2 and the flow ends.
                  if (cardVerifyResultResponse.getThreeDOperationResult().getResultCode().equals("0")) {
                    verifyState.m(0);
                    checkSecureStatus();
                  } else {
                    verifyState.m(2);
                  }
                }
              }
            });
  }

  private void checkSecureStatus() {
    disposables.d();
    cardRepository.addCard(cardToken, cardNumber)
            .k(i.a.v.c.a.a())
            .n(5L)
            .b(new t<CreditCardAddBase>() {
              @Override
              public void d(CreditCardAddBase creditCardAddBaseResponse) {
                // "0" gives secureState 0 and "3005" gives secureState 1. A null code or any other
                // code sends an empty error event instead.
                if (creditCardAddBaseResponse.getResponseHeader().getResultCode() != null) {
                  if (creditCardAddBaseResponse.getResponseHeader().getResultCode().equals("0")) {
                    secureState.m(0);
                  } else if (creditCardAddBaseResponse.getResponseHeader().getResultCode().equals("3005")) {
                    secureState.m(1);
                  } else {
                    errorEvent.sendEmpty();
                  }
                } else {
                  errorEvent.sendEmpty();
                }
              }

              @Override
              public void b(Throwable e) {
                m.a.a.c(e);
                errorEvent.sendEmpty();
              }

              @Override
              public void c(i.a.w.b disposable) {
                disposables.c(disposable);
              }
            });
  }
}
