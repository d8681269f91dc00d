/*
 * Hosts the main screen. It creates the presenter, shows the call fragment on a fresh start, and
 * sends each launch or new intent either straight to a trip display or through the presenter's
 * deep-link handling. Trip and rider-join requests share one arguments bundle and either update
 * the visible call fragment in place or replace the content with a new one. While resumed, it
 * listens for local unauthorized and blocked broadcasts and closes itself on either, and it
 * reloads vehicle types and the header name on every resume. A configuration change, when an
 * AlarmManager is available, schedules the splash screen and ends the process.
 */
package tr.com.garlavio.itaksi.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import analytics.AnalyticsLogger;
import app.network2.ApiClient;
import app.util.PatternFormatter;
import core.android.common.lib.util.UserInfoUtils;
import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.calculator.TripRoute;
import tr.com.garlavio.itaksi.call.CallFragment;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;
import tr.com.garlavio.itaksi.call.vehicletype.FareApi;
import tr.com.garlavio.itaksi.call.vehicletype.FareMapper;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeLoader;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeSource;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeViewModel;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeViewModelFactory;
import tr.com.garlavio.itaksi.help.feedback.FeedbackFragment;
import tr.com.garlavio.itaksi.splash.SplashActivity;
import tr.com.garlavio.itaksi.voip.SoundEffectPlayer;
import tr.gov.ibb.itaksi.R;

public class MainActivity extends BaseActivity implements MainView {

  @BindView(R.id.coordinatorlayout_main_root)
  View mRootView;
  @Inject
  AnalyticsLogger analytics;
  @Inject
  TaxiStringProvider callDataSource;
  @Inject
  PreferenceStorage appRepository;
  /**
   * Bundle shared by startRiderJoin and showTrip; each removes the other's key before adding its
   * own, so a fragment receives only one kind of request.
   */
  private Bundle arguments;
  /**
   * Created in onCreate with RiderPreferences as its profile store; every presenter callback comes
   * back through this activity's MainView methods.
   */
  private MainPresenter presenter;

  private NotificationManager notificationManager;

  /**
   * Built in onCreate; the view model factory needs it as the concrete VehicleTypeLoader.
   */
  private VehicleTypeSource callFactory;
  private VehicleTypeViewModel viewModel;
  // Closes the screen when an unauthorized or blocked session is broadcast
  private BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Only intents that carry an action close the screen; anything else is ignored.
      if (intent == null || intent.getAction() == null) return;
      getSupportFragmentManager()
          .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      finish();
    }
  };

  @Override
  public void onInvalidIntent() {
  }

  // Restarts the app through the splash screen
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    Intent mStartActivity = new Intent(this, SplashActivity.class);

    final int PENDING = 100;

    // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code, so only
    // this restart stays scheduled.
    PendingIntent mPendingIntent = PendingIntent.getActivity(this, PENDING, mStartActivity,
        PendingIntent.FLAG_CANCEL_CURRENT);

    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

    final long DELAY = 100;

    if (am != null) {
      // The alarm fires DELAY ms after the current time, and System.exit ends the process right
      // away, so super runs only when no AlarmManager is returned.
      am.set(1, System.currentTimeMillis() + DELAY, mPendingIntent);
      System.exit(0);
    }

    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      // Clears every notification this app has posted whenever the main screen is created.
      notificationManager.cancelAll();
    }

    arguments = new Bundle();

    // The view has to be attached before any intent is handled, because the presenter reports
    // results through it.
    presenter = new MainPresenterImpl(new RiderPreferences(this));
    presenter.attachView(this);

    // Only on a fresh start: after recreation the fragment manager restores the existing
    // fragments, so adding CallFragment again would create a duplicate.
    if (savedInstanceState == null) {
      presenter.loadProfile();
      showFragment(CallFragment.newInstance());
    }

    SoundEffectPlayer.getInstance(this);

    // The launch intent may carry a trip directly or a deep link for the presenter; onNewIntent
    // sends later intents through the same path.
    handleIntent(getIntent());
    // Reads the injected callDataSource and appRepository, so they have to be set before this
    // runs; fares are formatted with the pattern "₺ %s".
    callFactory =
        new VehicleTypeLoader(ApiClient.createDefaultService(FareApi.class, this),
            new FareMapper(new PatternFormatter("₺ %s")), callDataSource, appRepository);
    VehicleTypeViewModelFactory viewModelFactory =
        new VehicleTypeViewModelFactory((VehicleTypeLoader) callFactory);
    // ViewModelProviders keeps the view model across recreation, so the factory is used only when
    // none exists yet for this activity.
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(VehicleTypeViewModel.class);
  }

  @Override
  protected void onDestroy() {
    timber.log.Timber.w("[onDestroy]");
    ApiClient.resetClients();
    this.sessionReceiver = null;
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver);
    timber.log.Timber.d("[MAIN onPause]");
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Vehicle types and the header name are refreshed on every resume, not only at creation.
    viewModel.loadVehicleTypes();
    refreshUserName();
    IntentFilter filter = new IntentFilter();
    filter.addAction("ACTION_UNAUTHORIZED");
    filter.addAction("ACTION_BLOCKED");
    // Registered here and unregistered in onPause, so session broadcasts close the screen only
    // while it is in the foreground.
    LocalBroadcastManager.getInstance(this).registerReceiver(sessionReceiver, filter);

    timber.log.Timber.d("[MAIN onResume]");
  }

  /**
   * If the tagged CallFragment is visible, its onCreate is called again with the new arguments so
   * they take effect in place; otherwise the new fragment is passed to showFragment.
   */
  private void updateCallFragment(Bundle args, CallFragment fragment) {
    CallFragment callFragment =
        (CallFragment) getSupportFragmentManager().findFragmentByTag(CallFragment.class.getCanonicalName());
    if (callFragment != null && callFragment.isVisible()) {
      callFragment.onCreate(args);
    } else {
      showFragment(fragment);
    }
  }

  /**
   * A RIDER_TRIP parcel takes priority, and only without one does the presenter read
   * KEY_DATA_STRING as a deep link; the intent must not be null.
   */
  private void handleIntent(Intent intent) {
    if (intent.getParcelableExtra("RIDER_TRIP") != null) {
      showTrip(intent.getParcelableExtra("RIDER_TRIP"));
    } else {
      presenter.handleIntent(intent);
    }
  }

  /**
   * Fragment ekler
   *
   * @param fragment fragment
   */
  public void addFragment(Fragment fragment) {
    // The fragment's canonical class name serves as both its tag and its back-stack name, so a
    // fragment whose class is already present is not added again.
    Fragment alreadyAdded =
        getSupportFragmentManager().findFragmentByTag(fragment.getClass().getCanonicalName());
    if (alreadyAdded == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(R.id.main_content, fragment, fragment.getClass().getCanonicalName());
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      transaction.addToBackStack(fragment.getClass().getCanonicalName());
      transaction.commit();
    }
  }

  public void startRiderJoin(final String riderInfo) {
    setToolbarTitle("");
    mNavigationView.setCheckedItem(R.id.menu_item_none);
    CallFragment callFragment = new CallFragment();
    // A RIDER_TRIP left from an earlier showTrip call is removed from this bundle first.
    arguments.remove("RIDER_TRIP");
    // The new CallFragment is used only when no CallFragment is visible; otherwise the same bundle
    // is applied to the visible one.
    arguments.putString("KEY_RIDER_JOIN", riderInfo);
    callFragment.setArguments(arguments);
    updateCallFragment(arguments, callFragment);
  }

  /**
   * Fragment ekler
   *
   * @param plateId plate id.
   * @param plate plate.
   */
  public void openFeedback(String plateId, String plate) {
    // Runs the seventh menu item through the shared navigation handler, then checks the help item
    // and pushes a feedback fragment that carries the plate data.
    onNavigationItemSelected(mNavigationView.getMenu().getItem(6));
    mNavigationView.setCheckedItem(R.id.menu_item_help);
    addFragment(FeedbackFragment.newInstanceWithTransfer(plateId, plate));
  }

  /**
   * Navigation header isimi günceller
   */
  public void refreshUserName() {
    presenter.showUserName();
  }

  @Override
  public void setupAnalytics() {
    // Called by the presenter after a profile is stored; the msisdn value also becomes the
    // Crashlytics user identifier.
    String name = UserInfoUtils.getName(this);
    String surname = UserInfoUtils.getLastName(this);
    String msisdn = UserInfoUtils.getMsisdn(this);
    String email = UserInfoUtils.getEmail(this);
    String userId = UserInfoUtils.getUserId(this);
    String transfer = UserInfoUtils.getIsTransfer(this);
    analytics.setUserInfo(name, surname, email, msisdn, userId, transfer);
    Crashlytics.setUserIdentifier(msisdn);
  }

  @Override
  public void showTrip(TripRoute trip) {
    CallFragment callFragment = new CallFragment();
    // Mirror of startRiderJoin: clears KEY_RIDER_JOIN so the fragment reads only the trip from the
    // shared bundle.
    arguments.remove("KEY_RIDER_JOIN");
    arguments.putParcelable("RIDER_TRIP", trip);
    callFragment.setArguments(arguments);
    updateCallFragment(arguments, callFragment);
  }

  @Override
  public void openNavigation(String username) {
    setHeaderName(username);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 29 is the only one handled here; on RESULT_OK the tagged CallFragment is asked
    // to fetch the current location.
    if (requestCode == 29) {
      if (resultCode == Activity.RESULT_OK) {
        timber.log.Timber.d("GPS TURNED ON");
        CallFragment fragment = (CallFragment) getSupportFragmentManager().findFragmentByTag(
            CallFragment.class.getCanonicalName());
        fragment.getMyLocation();
      } else {
        timber.log.Timber.d("LOCATION CANCELLED");
      }
    }
  }
}
