package tr.com.garlavio.itaksi.call.nearby;

import i.a.q;
import i.a.w.b;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import app.shared.core.common.location.Location;
import app.network.RetryDelayFunction;

import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;
import tr.com.garlavio.itaksi.call.NearbyTaxiRepository;

public class TaxiNearByViewModel extends BaseViewModel<TaxiNearBy> {

  private NearbyTaxiRepository repository;

  /**
   * Both coordinates start at 0.0 and kind at "yellow-taxi" until setLocation and setKind are
   * called.
   */
  private double latitude;
  private double longitude;
  private String kind;

  @Inject
  public TaxiNearByViewModel(NearbyTaxiRepository repository) {
    this.repository = repository;

    this.longitude = 0.0d;
    this.latitude = 0.0d;

    this.kind = "yellow-taxi";
  }

  public void setKind(String kind) {
    this.kind = kind;
  }

  public void setLocation(Location location) {
    this.latitude = location.getLatitude();
    this.longitude = location.getLongitude();
  }

  public void fetchNearby() {

    // Runs before each fetch, so earlier entries in disposables are dealt with before the new
    // subscription is added.
    ensureLocationEnabled();

    // latitude and longitude are read when the lambda runs, not when fetchNearby is called; index
    // 0 is latitude and index 1 is longitude.
    i.a.m_2.k(() -> i.a.m_2.B(Arrays.asList(latitude, longitude)))
        .t(
            list -> repository.findNearbyTaxis(Location.of(list.get(0), list.get(1)), kind)).D(i.a.v.c.a.a())
        .r(throwable -> error.m(throwable))
        .F(throwableObservable -> throwableObservable.l(3000L, TimeUnit.MILLISECONDS))
        .I(new RetryDelayFunction(3000L))
        .f(new q<TaxiNearBy>() {
          @Override public void a() {

          }

          @Override public void b(Throwable e) {
            m.a.a.c(e);
            error.m(e);
          }

          @Override public void c(b d) {
            // Kept in disposables so the next fetchNearby or the view model can reach it.
            disposables.c(d);
          }

          @Override public void e(TaxiNearBy taxiNearBy) {
            result.m(taxiNearBy);
          }
        });
  }

  public void ensureLocationEnabled() {

    if (!disposables.h()) {
      disposables.d();
    }
  }
}
