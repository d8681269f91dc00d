/*
 * Exposes the add-card flow to the UI and owns the LiveData the flow writes to. Each addCard
 * builds a new CreditCardAddUseCase and hands it verifyState, secureState and the inherited error,
 * result and disposables. Every run therefore reports into the same objects and shares one
 * disposable set.
 */
package tr.com.garlavio.itaksi.creditcard.add;

import androidx.lifecycle.MutableLiveData;

import javax.inject.Inject;

import analytics.FirebaseAnalyticsLogger;

import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResponse;
import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;

public class CreditCardAddViewModel extends BaseViewModel<CardVerifyResponse> {

  /**
   * Field-injected after construction; it is read only when addCard runs.
   */
  @Inject
  FirebaseAnalyticsLogger analytics;
  private CreditCardRepository cardRepository;
  private MutableLiveData<Integer> verifyState = new MutableLiveData<>();
  private MutableLiveData<Integer> secureState = new MutableLiveData<>();

  @Inject
  public CreditCardAddViewModel(CreditCardRepository repository) {
    this.cardRepository = repository;
  }

  public void addCard(CreditCardAddRequest request, String userIdentifier) {
    CreditCardAddActions actions = new CreditCardAddUseCase(cardRepository, verifyState, secureState, error, result, analytics, disposables);
    actions.addCard(request, userIdentifier);
  }

  public MutableLiveData<Integer> getSecureState() {
    return secureState;
  }

  public MutableLiveData<Integer> getVerifyState() {
    return verifyState;
  }

  /**
   * Cancels any running add flow, then posts the repository's secure failure message as an int
   * event.
   */
  public void reloadCards() {
    disposables.clear();
    postIntEvent(cardRepository.getSecureFailureMessage());
  }
}
