/*
 * Runs the three network steps of adding a card and reports each outcome through LiveData objects
 * supplied by the caller. addCard sends the request for verification and stores the returned
 * session id, and pollCardVerification then queries that session until a result appears. If that
 * result's code is "0", checkSecureStatus makes the final add call. The session id and card number
 * are kept in fields because the later steps read what the first one stored. All three steps share
 * one CompositeDisposable and clear it on entry, so starting a step cancels whatever the previous
 * step or an earlier addCard left running.
 */
package tr.com.garlavio.itaksi.creditcard.add;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import analytics.FirebaseAnalyticsLogger;
import app.network.RetryDelayFunction;

import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResponse;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResultResponse;
import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;

public class CreditCardAddUseCase implements CreditCardAddActions {

  private CreditCardRepository cardRepository;
  /**
   * threeDSessionId from the verify response; both later steps read it.
   */
  private String cardToken;
  private String cardNumber;
  /**
   * Set to 0 when the polled result code is "0", otherwise to 2.
   */
  private MutableLiveData<Integer> verifyState;
  /**
   * Set to 0 for final result code "0" and to 1 for "3005".
   */
  private MutableLiveData<Integer> secureState;
  private SingleLiveEvent<Throwable> errorEvent;
  private MutableLiveData<CardVerifyResponse> cardResult;
  private FirebaseAnalyticsLogger analytics;
  /**
   * Shared with the owner, so clearing it here also cancels any other subscriptions added to it.
   */
  private CompositeDisposable disposables;

  public CreditCardAddUseCase(CreditCardRepository cardRepository, MutableLiveData<Integer> verifyState, MutableLiveData<Integer> secureState, SingleLiveEvent<Throwable> errorEvent, MutableLiveData<CardVerifyResponse> cardResult, FirebaseAnalyticsLogger analytics, CompositeDisposable disposables) {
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
    // Cancels any chain from a previous addCard before the new one starts.
    disposables.clear();
    this.cardNumber = request.getNumber();
    // observeOn moves the callbacks to the main thread, which MutableLiveData.setValue requires.
    cardRepository.verifyNewCard(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<CardVerifyResponse>() {
              @Override
              public void onSuccess(CardVerifyResponse cardVerifyResponse) {
                // Logged for every successful response, including a null one; when the response is
                // null nothing else happens and no state is set.
                analytics.logEvent("EVENT_CREDITCARD_ADD_CARD_SUCCESS");
                if (cardVerifyResponse != null) {
                  cardToken = cardVerifyResponse.getThreeDSessionId();
                  cardResult.setValue(cardVerifyResponse);
                  pollCardVerification();
                }
              }

              @Override
              public void onError(Throwable e) {
                Timber.e(e);
                errorEvent.sendEmpty();
              }

              @Override
              public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
              }
            });
  }

  // Repeats the verification query every 2 seconds until a 3D result is available.
  private void pollCardVerification() {
    disposables.clear();
    // repeatWhen re-subscribes 2000 ms after each completed query, toObservable converts the
    // repeated stream for the Observer below, and errors go through RetryDelayFunction with 2000L.
    cardRepository.getVerifyResult(cardToken, false)
            .observeOn(AndroidSchedulers.mainThread())
            .repeatWhen(completions -> completions.delay(2000L, TimeUnit.MILLISECONDS))
            .toObservable()
            .retryWhen(new RetryDelayFunction(2000L))
            .subscribe(new Observer<CardVerifyResultResponse>() {
              @Override
              public void onComplete() {
              }

              @Override
              public void onError(Throwable e) {
                // Errors here are only passed to Timber.e; no error event is sent, unlike the other
                // two steps.
                Timber.e(e);
              }

              @Override
              public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
              }

              @Override
              public void onNext(CardVerifyResultResponse cardVerifyResultResponse) {
                // A null operation result is skipped and the next repeat runs.
                if (cardVerifyResultResponse.getThreeDOperationResult() != null) {
                  // Clearing stops the repeat loop before the next step adds its own subscription.
                  disposables.clear();
                  if (cardVerifyResultResponse.getThreeDOperationResult().getResultCode().equals("0")) {
                    verifyState.setValue(0);
                    checkSecureStatus();
                  } else {
                    verifyState.setValue(2);
                  }
                }
              }
            });
  }

  private void checkSecureStatus() {
    disposables.clear();
    // retry(5L) re-subscribes after an error up to five times, so up to six attempts are made
    // before onError runs.
    cardRepository.addCard(cardToken, cardNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .retry(5L)
            .subscribe(new SingleObserver<CreditCardAddBase>() {
              @Override
              public void onSuccess(CreditCardAddBase creditCardAddBaseResponse) {
                // Only "0" and "3005" map to states; any other code, or a null one, becomes an
                // error event.
                if (creditCardAddBaseResponse.getResponseHeader().getResultCode() != null) {
                  if (creditCardAddBaseResponse.getResponseHeader().getResultCode().equals("0")) {
                    secureState.setValue(0);
                  } else if (creditCardAddBaseResponse.getResponseHeader().getResultCode().equals("3005")) {
                    secureState.setValue(1);
                  } else {
                    errorEvent.sendEmpty();
                  }
                } else {
                  errorEvent.sendEmpty();
                }
              }

              @Override
              public void onError(Throwable e) {
                Timber.e(e);
                errorEvent.sendEmpty();
              }

              @Override
              public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
              }
            });
  }
}
