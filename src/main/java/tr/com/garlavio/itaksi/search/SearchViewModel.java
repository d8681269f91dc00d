/*
 * Backs search with two streams: a lookup of an address string for a location, and the list of
 * saved addresses. updateLocation asks the AddressResolver and publishes the string in
 * searchSuggestion, exposed through getAddress. loadAddresses subscribes to the repository,
 * publishes each list in addresses and signals errors through failureEvent. Both streams run their
 * work on the io scheduler, deliver on the main thread and register their subscriptions in one
 * CompositeDisposable, which onCleared disposes.
 */
package tr.com.garlavio.itaksi.search;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observer;

import java.util.List;

import javax.inject.Inject;

import app.geo.AddressResolver;
import app.location.Location2;
import tr.com.garlavio.itaksi.address.AddressParcel;
import tr.com.garlavio.itaksi.address.AddressRepository;
import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;

public class SearchViewModel extends ViewModel {


    /**
     * Shared by both streams, so clearing it for one cancels the other as well.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables;
    private MutableLiveData<List<AddressParcel>> addresses = new MutableLiveData<>();
    private SingleLiveEvent<Boolean> failureEvent = new SingleLiveEvent<>();

    private AddressRepository addressRepository;
    private MutableLiveData<String> searchSuggestion = new MutableLiveData<>();
    private AddressResolver searchRepository;

    @Inject
    public SearchViewModel(AddressResolver searchRepository, AddressRepository addressRepository) {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        this.searchRepository = searchRepository;
        this.addressRepository = addressRepository;
    }

    public void updateLocation(Location2 location2) {
        // Cancels the previous lookup, so a late answer for an older location cannot overwrite a
        // newer one. It also cancels any loadAddresses subscription held in the same container.
        disposables.clear();
        // retry(5) resubscribes after each error, so a resolver that always fails is tried six
        // times before onError runs. observeOn keeps setValue on the main thread, where LiveData
        // requires it.
        searchRepository.resolveAddress(location2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(5)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onError(Throwable t) {
                        // A failed search only goes to Timber.e. Unlike loadAddresses, it sends no
                        // failure event, and searchSuggestion keeps its last value.
                        timber.log.Timber.e(t);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String address) {
                        searchSuggestion.setValue(address);
                    }
                });
    }

    public MutableLiveData<List<AddressParcel>> getAddresses() {
        return addresses;
    }

    public void loadAddresses() {
        // Each call adds another subscription without clearing earlier ones, so calling twice
        // feeds addresses from two streams.
        addressRepository.observeAddresses()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(5)
                .subscribe(new Observer<List<AddressParcel>>() {
                    @Override
                    public void onError(Throwable t) {
                        timber.log.Timber.e(t);
                        failureEvent.sendEmpty();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<AddressParcel> response) {
                        addresses.setValue(response);
                    }
                });
    }

    public SingleLiveEvent<Boolean> getFailureEvent() {
        return failureEvent;
    }

    public MutableLiveData<String> getAddress() {
        return searchSuggestion;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Once disposed, the container also disposes anything added afterwards, such as a late
        // onSubscribe.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
