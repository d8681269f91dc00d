/*
 * Backs the credit card detail screen: holds the selected card and runs the delete, make-default,
 * rename and 3-D verification requests against the repository, reporting outcomes through LiveData
 * events and the inherited postIntEvent messages. setCard must run before any request, since each
 * one reads the card's id. Every request method except renameCard first clears the inherited
 * disposables, so starting one cancels any request or poll still running. Responses are observed
 * on the main thread, which is what allows the setValue calls on the LiveData fields. Verification
 * runs in two steps: requestToken obtains a 3-D session id, then checkVerification polls for its
 * outcome.
 */
package tr.com.garlavio.itaksi.creditcard.detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

import app.network.RetryDelayFunction;

import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;
import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResponse;
import tr.com.garlavio.itaksi.creditcard.CardVerifyResultResponse;
import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;
import tr.com.garlavio.itaksi.creditcard.CreditCardResponse;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardItem;

public class CreditCardDetailViewModel extends BaseViewModel<CreditCardItem> {

    /**
     * Emits true after a successful delete, false after a failed or erroring one.
     */
    private SingleLiveEvent<Boolean> secureEvent = new SingleLiveEvent<>();
    /**
     * Emits the 3-D session id received in requestToken.
     */
    private SingleLiveEvent<String> tokenEvent = new SingleLiveEvent<>();
    /**
     * Signalled with sendEmpty only after the default card has been changed successfully.
     */
    private SingleLiveEvent<String> messageEvent = new SingleLiveEvent<>();

    /**
     * 3-D session id from the last requestToken; checkVerification polls with it, so it must be
     * assigned before polling starts.
     */
    private String token;
    private CreditCardItem card;
    /**
     * Alias from setCard or from the last successful rename; renameCard skips the request when the
     * new name equals it.
     */
    private String cardName;

    private CreditCardRepository repository;

    /**
     * Verification outcome code: 0 when the 3-D result code is "0", 2 for any other code.
     */
    private MutableLiveData<Integer> resultStatus = new MutableLiveData<>();

    @Inject
    public CreditCardDetailViewModel(CreditCardRepository repository) {
        this.repository = repository;
    }

    /**
     * Deletes the current card through the repository. A response counts as success only if its
     * result code is non-null and equals "0"; a null code, any other code, or an error all emit
     * false together with the delete failure message.
     */
    public void checkSecure() {
        disposables.clear();
        repository.deleteCard(card.getCardId()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver< CreditCardResponse >()
                {
                    @Override public void onSubscribe(Disposable disposable)
                    {
                        disposables.add(disposable);
                    }

                    @Override public void onSuccess(CreditCardResponse response)
                    {
                        if (response.getResponseHeader().getResultCode() != null && response.getResponseHeader().getResultCode().equals("0")) {
                            secureEvent.setValue(true);
                            postIntEvent(repository.getDeleteSuccessMessage());
                        } else {
                            secureEvent.setValue(false);
                            postIntEvent(repository.getDeleteFailureMessage());
                        }
                    }

                    @Override public void onError(Throwable error)
                    {
                        Timber.e(error);
                        secureEvent.setValue(false);
                        postIntEvent(repository.getDeleteFailureMessage());
                    }
                });
    }

    public SingleLiveEvent<String> getMessageEvent() {
        return messageEvent;
    }

    public SingleLiveEvent<Boolean> getSecureEvent() {
        return secureEvent;
    }

    public SingleLiveEvent<String> getTokenEvent() {
        return tokenEvent;
    }

    /**
     * Exposes the inherited result LiveData, which setCard fills with the card.
     */
    public LiveData<CreditCardItem> getCard() {
        return result;
    }

    public MutableLiveData<Integer> getResultStatus() {
        return resultStatus;
    }

    /**
     * Makes the current card the default; on result code "0" it posts the success message and
     * fires messageEvent, while any other code or an error posts only the failure message.
     */
    public void makeDefault() {
        disposables.clear();
        repository.setDefaultCard(card.getCardId()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CreditCardResponse>() {
                    @Override public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override public void onSuccess(CreditCardResponse response)
                    {
                        if (response.getResponseHeader().getResultCode() != null && response.getResponseHeader().getResultCode().equals("0")) {
                            postIntEvent(repository.getDefaultUpdateSuccessMessage());
                            messageEvent.sendEmpty();
                        } else {
                            postIntEvent(repository.getDefaultUpdateFailureMessage());
                        }
                    }

                    @Override public void onError(Throwable error)
                    {
                        Timber.e(error);
                        postIntEvent(repository.getDefaultUpdateFailureMessage());
                    }
                });

    }

    /**
     * Starts 3-D verification for the current card; on success it stores the session id, publishes
     * it and begins polling. An error only posts the secure failure message, so no poll starts.
     */
    public void requestToken() {
        disposables.clear();

        repository.completeCardVerification(card.getCardId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver< CardVerifyResponse >()
                {
                    @Override public void onSubscribe(Disposable disposable)
                    {
                        disposables.add(disposable);
                    }

                    @Override public void onSuccess(CardVerifyResponse response)
                    {
                        token = response.getThreeDSessionId();
                        tokenEvent.setValue( token );
                        // Runs after token is assigned, because the poll request is built from
                        // that value.
                        checkVerification();
                    }

                    @Override public void onError(Throwable e)
                    {
                        Timber.e(e);
                        postIntEvent(repository.getSecureFailureMessage());
                    }
                });


    }

    /**
     * Cancels any running request, including an active verification poll, then posts the secure
     * failure message.
     */
    public void showError() {
        disposables.clear();
        postIntEvent(repository.getSecureFailureMessage());
    }

    /**
     * card must be non-null; its name becomes the baseline that renameCard compares against, and
     * the card is published to getCard observers.
     */
    public void setCard(CreditCardItem card) {
        this.card = card;
        this.cardName = card.getCardName();
        result.setValue(card);
    }

    /**
     * Sends an alias update only when name differs from the stored alias; name must be non-null,
     * since equals is called on it. The stored alias changes only on result code "0", so after a
     * failure the same name can be sent again. This method does not clear earlier disposables, so
     * the rename can run alongside another request.
     */
    public void renameCard(String name) {
        if (!name.equals(cardName)) {
            repository.updateCardAlias(card.getCardId(), name)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver< CreditCardResponse >()
                    {
                        @Override public void onSubscribe(Disposable disposable)
                        {
                            disposables.add(disposable);
                        }

                        @Override public void onSuccess(CreditCardResponse response)
                        {
                            if (response.getResponseHeader().getResultCode() != null && response.getResponseHeader().getResultCode().equals("0")) {
                                cardName = name;
                                postIntEvent(repository.getAliasUpdateSuccessMessage());
                            } else {
                                postIntEvent(repository.getAliasUpdateFailureMessage());
                            }
                        }
                        @Override public void onError(Throwable error)
                        {
                            Timber.e(error);
                            postIntEvent(repository.getAliasUpdateFailureMessage());
                        }
                    });
        }
    }


    /**
     * Polls for the outcome of the session stored in token; any non-3-D-result response simply
     * waits for the next repeat.
     */
    public void checkVerification() {
        // Keeps a single poll running; when called from requestToken's success it also drops that
        // finished request's subscription.
        disposables.clear();

        // Poll the verification result every 3 seconds until a 3D result arrives.
        repository.getVerifyResult(token, false)
            .observeOn(AndroidSchedulers.mainThread())
            .repeatWhen(repeats -> repeats.delay(3000L, TimeUnit.MILLISECONDS))
            .toObservable()
            .retryWhen(new RetryDelayFunction(3000L))
            .subscribe(new Observer<CardVerifyResultResponse>() {

                @Override public void onSubscribe(Disposable disposable) {
                    disposables.add(disposable);
                }

                @Override public void onNext(CardVerifyResultResponse result) {

                    // The first response that carries a 3-D result clears the disposables, which
                    // ends the repeats and any pending retry.
                    if (result.getThreeDOperationResult() != null) {
                        disposables.clear();

                        // The result's code is compared with equals, so it must be non-null once a
                        // 3-D result is present.
                        if(result.getThreeDOperationResult().getResultCode().equals("0")) {
                            resultStatus.setValue(0);
                            postIntEvent(repository.getSecureSuccessMessage());
                        } else {
                            resultStatus.setValue(2);
                            postIntEvent(repository.getSecureFailureMessage());
                        }
                    }
                }

                // Reached only once the retry handler stops retrying; the error is logged with no
                // message or status change.
                @Override public void onError(Throwable e)
                {
                    Timber.e(e);
                }

                // Nothing to do here; outcomes are handled in onNext.
                @Override public void onComplete() {

                }
            });

    }

}
