package tr.com.garlavio.itaksi.search;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.s;

import i.a.q;

import java.util.List;

import javax.inject.Inject;

import app.geo.AddressResolver;
import app.location.Location2;
import tr.com.garlavio.itaksi.address.AddressParcel;
import tr.com.garlavio.itaksi.address.AddressRepository;
import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;

/**
 * Serves search suggestions and saved addresses to the search screen. Subscriptions from both
 * loads are handed to disposables, which onCleared deals with.
 */
public class SearchViewModel extends ViewModel {


    private final i.a.w.a disposables;
    private s<List<AddressParcel>> addresses = new s<>();
    private SingleLiveEvent<Boolean> failureEvent = new SingleLiveEvent<>();

    private AddressRepository addressRepository;
    private s<String> searchSuggestion = new s<>();
    private AddressResolver searchRepository;

    @Inject
    public SearchViewModel(AddressResolver searchRepository, AddressRepository addressRepository) {
        disposables = new i.a.w.a();
        this.searchRepository = searchRepository;
        this.addressRepository = addressRepository;
    }

    public void search(Location2 location2) {
        // This runs on disposables before each new search, ahead of the new subscription that c
        // hands over.
        disposables.d();
        searchRepository.resolveAddress(location2)
                .O(i.a.c0.a.b())
                .G(5)
                .D(i.a.v.c.a.a())
                .f(new q<String>() {
                    @Override
                    public void b(Throwable t) {
                        // A failed search only goes to m.a.a.c. Unlike loadAddresses, it sends no
                        // failure event, and searchSuggestion keeps its last value.
                        m.a.a.c(t);
                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void e(String address) {
                        searchSuggestion.m(address);
                    }
                });
    }

    public s<List<AddressParcel>> getAddresses() {
        return addresses;
    }

    /**
     * Unlike search, this calls nothing on disposables before subscribing, so each call makes its
     * own new subscription.
     */
    public void loadAddresses() {
        addressRepository.observeAddresses()
                .O(i.a.c0.a.b())
                .D(i.a.v.c.a.a())
                .G(5)
                .f(new q<List<AddressParcel>>() {
                    @Override
                    public void b(Throwable t) {
                        m.a.a.c(t);
                        // A failure here fires failureEvent once, and addresses keeps its last
                        // list.
                        failureEvent.sendEmpty();
                    }

                    @Override
                    public void a() {
                    }

                    @Override
                    public void c(i.a.w.b d) {
                        disposables.c(d);
                    }

                    @Override
                    public void e(List<AddressParcel> response) {
                        addresses.m(response);
                    }
                });
    }

    public SingleLiveEvent<Boolean> getFailureEvent() {
        return failureEvent;
    }

    public s<String> getSearchSuggestion() {
        return searchSuggestion;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (!disposables.h()) {
            disposables.f();
        }
    }
}
