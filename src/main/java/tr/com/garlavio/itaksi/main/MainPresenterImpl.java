/*
 * Presenter behind MainView: it turns a deep-link string into a trip for the view and keeps the
 * stored profile in step with the server. attachView must run before the other methods, because
 * each of them reports back through the view. Deep links are parsed by DeepLinkParser and mapped
 * by TripMapper, and the profile is read from and written to the ProfileStore passed to the
 * constructor.
 */
package tr.com.garlavio.itaksi.main;

import android.content.Intent;

import app.network2.ResponseCallback;
import app.util.AmountFormatter;
import retrofit2.Response;
import tr.com.garlavio.itaksi.base.d.Converter;
import tr.com.garlavio.itaksi.calculator.TripRoute;

public class MainPresenterImpl implements MainPresenter {

  private Converter<String, RideRequest> deepLinkParser;
  private ProfileStore profileStore;
  private MainView view;
  private Converter<RideRequest, TripRoute> tripMapper;

  public MainPresenterImpl(ProfileStore profileStore) {
    this.profileStore = profileStore;
  }

  @Override
  public void handleIntent(Intent intent) {
    // New converters on every call, so the parser's per-link fields never carry over from an
    // earlier link.
    deepLinkParser = new DeepLinkParser();
    tripMapper = new TripMapper();
    if (intent != null) {
      String url = intent.getStringExtra("KEY_DATA_STRING");
      if (url != null) {
        // Only KEY_DATA_STRING values with this prefix are parsed; a null intent, a missing extra
        // or any other text goes to onInvalidIntent.
        if (url.startsWith("itaksi://nav:")) {
          RideRequest request = deepLinkParser.toDomain(url);
          TripRoute trip = tripMapper.toDomain(request);
          // Only type 2 is checked against the profile: when the profile is not transferred,
          // withPassengerCount(0) is applied before the trip is shown. Example: a link with type 2
          // reaches here with a passenger count of 2 from TripMapper, and other types pass through
          // untouched.
          if (request.getType() == 2) {
            if (profileStore.isTransfered()) {
              view.showTrip(trip);
            } else {
              trip.withPassengerCount(0);
              view.showTrip(trip);
            }
          } else {
            view.showTrip(trip);
          }
        } else {
          view.onInvalidIntent();
        }
      } else {
        view.onInvalidIntent();
      }
    } else {
      view.onInvalidIntent();
    }
  }

  @Override
  public void loadProfile() {
    profileStore.fetchProfile(new ResponseCallback<UserProfile>() {
      @Override
      public void onSuccess(Response<UserProfile> response) {
        // Only a successful response updates the store; an unsuccessful one is dropped without
        // notice, and network failures are only logged.
        if (response.isSuccessful()) {
          UserProfile profile = response.body();
          profileStore.setName(profile.getName());
          profileStore.setLastName(profile.getLastName());
          profileStore.setEmail(profile.getEmail());
          profileStore.setInactiveMail(profile.getInactiveMail());
          profileStore.setId(profile.getId());
          profileStore.setPhone(profile.getPhone());
          // The flag is stored in its string form, "true" or "false".
          profileStore.setTransfered(String.valueOf(profile.isTransfered()));
          // Analytics setup runs once all the fields are stored, and then the header receives
          // "name lastName".
          view.setupAnalytics();
          view.openNavigation(AmountFormatter.format("%s %s", profile.getName(), profile.getLastName()));
        }
      }

      @Override
      public void onError(Throwable throwable) {
        timber.log.Timber.e(throwable);
      }
    });
  }

  @Override
  public void showUserName() {
    // Reads the stored names, so it shows whatever the last successful loadProfile saved.
    view.openNavigation(AmountFormatter.format("%s %s", profileStore.getName(), profileStore.getLastName()));
  }

  @Override
  public void attachView(MainView view) {
    this.view = view;
  }
}
