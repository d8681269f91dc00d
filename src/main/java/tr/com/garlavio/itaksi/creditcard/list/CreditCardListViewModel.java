/*
 * Loads the user's saved cards for a list screen. loadCards fetches the card list from the
 * repository, maps it with CreditCardListMapper and posts the rows to result, which getCards
 * exposes. On failure it logs the error and fires an empty error event. Only the latest load
 * survives, because each call clears the previous subscription first.
 */
package tr.com.garlavio.itaksi.creditcard.list;

import androidx.lifecycle.LiveData;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;
import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;

public class CreditCardListViewModel extends BaseViewModel<List<CreditCardItem>> {

    private CreditCardRepository repository;
    private CreditCardListMapper listMapper;

    @Inject
    public CreditCardListViewModel(CreditCardRepository repository, CreditCardListMapper listMapper) {
        this.repository = repository;
        this.listMapper = listMapper;
    }

    /**
     * Posting null lets observers of getCards blank the list before a new load arrives.
     */
    public void clearList() {
        result.setValue(null);
    }

    public LiveData<Throwable> getError2() {
        return error;
    }

    /**
     * Set (to null) each time loadCards starts.
     */
    public LiveData<String> getLoadingEvent() {
        return progress;
    }

    public LiveData<List<CreditCardItem>> getCards() {
        return result;
    }

    public void loadCards() {
        progress.setValue(null);
        // Disposes any load still in flight, so an older reply cannot overwrite a newer one.
        disposables.clear();

        // map comes after observeOn, so the card mapping and the default-card reordering run on
        // the main thread.
        repository.getCardList()
                .observeOn(AndroidSchedulers.mainThread())
                .map(listMapper)
                .subscribe(new SingleObserver<List<CreditCardItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<CreditCardItem> creditCardItem) {
                        result.setValue(creditCardItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        error.sendEmpty();
                    }
                });
    }

    public void cancelLoading() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

}
