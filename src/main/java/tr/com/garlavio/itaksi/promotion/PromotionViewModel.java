/*
 * Loads the promotion list and adds promotion codes, publishing the outcomes through the LiveData
 * fields inherited from BaseViewModel. Both requests run on the io scheduler and report on the
 * main thread, and every subscription is registered in disposables. A load publishes the list to
 * result, an empty marker to message, or an error. A successful add posts a success message and
 * schedules a reload three seconds later.
 */
package tr.com.garlavio.itaksi.promotion;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import analytics.FirebaseAnalyticsLogger;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;

public class PromotionViewModel extends BaseViewModel<List<Promotion>> {
    @Inject FirebaseAnalyticsLogger analytics;

    private LoadPromotionsUseCase loadPromotionsUseCase;
    private AddPromotionUseCase addPromotionUseCase;
    private PromotionMessageProvider messageProvider;
    // The list load in flight, which the next load ends; an add request in flight is not touched.
    private Disposable loading;

    @Inject
    public PromotionViewModel(LoadPromotionsUseCase loadPromotionsUseCase, AddPromotionUseCase addPromotionUseCase,
                              PromotionMessageProvider messageProvider) {
        this.loadPromotionsUseCase = loadPromotionsUseCase;
        this.addPromotionUseCase = addPromotionUseCase;
        this.messageProvider = messageProvider;
    }

    private void loadPromotions() {
        // Signals progress before the request starts, and observers ignore the null payload.
        progress.setValue(null);
        // Drops the previous load from disposables so that only the newest one is tracked, and
        // onSubscribe records the replacement.
        if (loading != null) {
            disposables.remove(loading);
        }
        loadPromotionsUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Promotion>>() {
                    @Override
                    public void onSuccess(List<Promotion> promotions) {
                        // An empty list leaves result at its previous value and goes to message
                        // instead.
                        if (promotions.size() == 0) {
                            // i.e promotion list is empty
                            message.setValue("EMPTY");
                        } else {
                            result.setValue(promotions);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        // No error details are published, and the Throwable is only logged.
                        error.sendEmpty();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs when subscribe is called, so loading is set before any result can
                        // arrive.
                        loading = d;
                        disposables.add(d);
                    }
                });
    }

    @Override
    protected void onCleared() {
        Timber.w("[onCleared] %s", PromotionViewModel.class.getSimpleName());
        super.onCleared();
    }

    /**
     * The code is passed on unchecked, and the fragment's dialog keeps it between 1 and 15
     * characters.
     */
    public void addPromotion(final String promotionCode) {
        addPromotionUseCase.addPromotion(promotionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        analytics.logEvent("EVENT_PROMOTION_ADD_PROMOCODE_SUCCESS", promotionCode);
                        Timber.w("[onComplete] %s", "ADDED SUCCESSFULLY");
                        // postIntEvent receives a string resource id, which the fragment shows as
                        // a Snackbar.
                        postIntEvent(messageProvider.getAddSuccessMessage());

                        // reload the list after a short delay
                        disposables.add(
                                Completable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                        .subscribe(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                // Example: an add that completes at 1 s triggers a
                                                // reload at 4 s. The timer is held in disposables
                                                // alongside the other subscriptions.
                                                Timber.w("[onComplete] %s", "LOADING DATA");
                                                loadPromotions();
                                            }
                                        })
                        );
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        // A failed add posts only the error message, and the list is not reloaded.
                        postIntEvent(messageProvider.getAddErrorMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered in the same disposables as the loads and the reload timer.
                        disposables.add(d);
                    }
                });
    }

    /**
     * Public entry point for a reload, which runs loadPromotions at once with no delay.
     */
    public void refresh() {
        loadPromotions();
    }
}
