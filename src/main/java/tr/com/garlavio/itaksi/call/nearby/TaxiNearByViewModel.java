/*
 * Polls for nearby taxis of the current kind around the last location set. Each TaxiNearBy goes to
 * the inherited result and each failure to error. startUpdates cancels any earlier polling before
 * it starts again. setKind and setLocation take effect on the next poll.
 */
package tr.com.garlavio.itaksi.call.nearby;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.location.Location2;
import app.network.RetryDelayFunction;
import timber.log.Timber;

import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;
import tr.com.garlavio.itaksi.call.NearbyTaxiRepository;

public class TaxiNearByViewModel extends BaseViewModel<TaxiNearBy> {

  private NearbyTaxiRepository repository;

  private double latitude;
  private double longitude;
  private String kind;

  @Inject
  public TaxiNearByViewModel(NearbyTaxiRepository repository) {
    this.repository = repository;

    this.longitude = 0.0d;
    this.latitude = 0.0d;

    // Used until setKind is called; the location likewise stays 0,0 until setLocation.
    this.kind = "yellow-taxi";
  }

  public void setKind(String kind) {
    this.kind = kind;
  }

  public void setLocation(Location2 location) {
    this.latitude = location.getLatitude();
    this.longitude = location.getLongitude();
  }

  public void startUpdates() {

    // Cancels earlier subscriptions, so repeated calls do not leave several polls running.
    ensureLocationEnabled();

    // defer rebuilds the coordinate pair on each subscription, so every repeat or retry queries
    // with the current fields. After each completed query the chain waits 3000 ms and
    // resubscribes. Errors are published through doOnError first and then handed to
    // RetryDelayFunction.
    Observable.defer(() -> Observable.just(Arrays.asList(latitude, longitude)))
        .flatMap(
            list -> repository.findNearbyTaxis(Location2.of(list.get(0), list.get(1)), kind)).observeOn(AndroidSchedulers.mainThread())
        .doOnError(throwable -> error.setValue(throwable))
        .repeatWhen(throwableObservable -> throwableObservable.delay(3000L, TimeUnit.MILLISECONDS))
        .retryWhen(new RetryDelayFunction(3000L))
        .subscribe(new Observer<TaxiNearBy>() {
          @Override public void onComplete() {

          }

          @Override public void onError(Throwable e) {
            Timber.e(e);
            error.setValue(e);
          }

          @Override public void onSubscribe(Disposable d) {
            disposables.add(d);
          }

          @Override public void onNext(TaxiNearBy taxiNearBy) {
            result.setValue(taxiNearBy);
          }
        });
  }

  /**
   * Uses clear rather than dispose, so the container still accepts the next subscription.
   */
  public void ensureLocationEnabled() {

    if (!disposables.isDisposed()) {
      disposables.clear();
    }
  }
}
