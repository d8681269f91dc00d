package tr.com.garlavio.itaksi.creditcard.list;

import androidx.lifecycle.LiveData;

import i.a.t;

import java.util.List;

import javax.inject.Inject;

import m.a.a;

import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;
import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;

/**
 * Loads the saved cards and exposes them, or a failure event, as LiveData.
 */
public class CreditCardListViewModel extends BaseViewModel<List<CreditCardItem>> {

    private CreditCardRepository repository;
    private CreditCardListMapper listMapper;

    @Inject
    public CreditCardListViewModel(CreditCardRepository repository, CreditCardListMapper listMapper) {
        this.repository = repository;
        this.listMapper = listMapper;
    }

    /**
     * Observers of getCards must accept null, because this sets the list to null.
     */
    public void clearList() {
        result.m(null);
    }

    /**
     * No throwable reaches observers from this class; the failure path logs the exception and
     * sends an empty event.
     */
    public LiveData<Throwable> getError2() {
        return error;
    }

    public LiveData<List<CreditCardItem>> getCards() {
        return result;
    }

    public void loadCards() {
        progress.m(null);
        disposables.d();

        // Rows are built by listMapper, so the default card arrives first.
        repository.getCardList()
                .k(i.a.v.c.a.a())
                .j(listMapper)
                .b(new t<List<CreditCardItem>>() {
                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void d(List<CreditCardItem> creditCardItem) {
                        result.m(creditCardItem);
                    }

                    @Override
                    public void b(Throwable e) {
                        a.c(e);
                        error.sendEmpty();
                    }
                });
    }

    public void cancelLoading() {
        if (!disposables.h()) {
            disposables.f();
        }
    }

}
