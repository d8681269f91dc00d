/*
 * Hosts the main screen: a screen-wide navigation drawer, a toolbar and a content frame that
 * shrinks and slides aside as the drawer opens. Setup happens in setContentView, which binds views
 * and then configures the toolbar, drawer, language, analytics logger, header click handlers and
 * back-stack listener, so a subclass must call it before using any bound view. Drawer items swap
 * the fragment in main_content through showFragment, which does nothing when a fragment with the
 * same class tag already exists. The call-center button dials only after the CALL_PHONE permission
 * is confirmed, and a configuration change restarts the app from SplashActivity.
 */
package tr.com.garlavio.itaksi.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;

import dagger.android.support.DaggerAppCompatActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import analytics.AnalyticsLogger;
import analytics.FirebaseAnalyticsLogger;
import app.notification.NotificationFragment;
import app.ui.JoinFragment;
import app.util.LanguageSelector;

import tr.com.garlavio.itaksi.address.AddressFragment;
import tr.com.garlavio.itaksi.calculator.TripCalculatorFragment;
import tr.com.garlavio.itaksi.call.CallFragment;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardFragment;
import tr.com.garlavio.itaksi.help.HelpFragment;
import tr.com.garlavio.itaksi.history.HistoryFragment;
import tr.com.garlavio.itaksi.profile.ProfileFragment;
import tr.com.garlavio.itaksi.promotion.PromotionFragment;
import tr.com.garlavio.itaksi.reservation.ReservationFragment;
import tr.com.garlavio.itaksi.splash.SplashActivity;
import tr.com.garlavio.itaksi.ui.view.ContentFrameLayout;
import tr.gov.ibb.itaksi.R;

public class BaseActivity extends DaggerAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {

    //region ViewHolder
    @BindView(R.id.main_content)
    View mContent;
    /**
     * Filled by ButterKnife in setContentView; these views stay null until then.
     */
    @BindView(R.id.toolbar_main)
    Toolbar mToolbar;
    @BindView(R.id.drawer_layout_main)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view_main)
    public NavigationView mNavigationView;
    @BindView(R.id.linearlayout_main_content)
    ContentFrameLayout mContentFrame;
    @BindView(R.id.title_main)
    public
    TextView mTitleTextView;
    @BindView(R.id.progressbar_main)
    ProgressBar mProgressBar;
    private TextView headerNameTextView;
    //endregion

    private LanguageSelector localeManager;

    /**
     * Created in setContentView, so it is null before the layout is set.
     */
    private AnalyticsLogger eventTracker;

    /**
     * Makes the drawer as wide as the screen and turns each drawer slide into a scale and
     * translation of the content frame, mirrored for right-to-left layouts.
     */
    private void setupDrawer() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        DrawerLayout.LayoutParams navParams = (DrawerLayout.LayoutParams) mNavigationView.getLayoutParams();
        // The navigation view is sized to the full display width in pixels, so the drawer covers
        // the whole screen when fully open.
        navParams.width = displayMetrics.widthPixels;
        mNavigationView.setLayoutParams(navParams);

        //navigation açıldığında ekranı biraz küçültecek
        float scaleFactor = .60f;

        //navigation'u biraz translasyon yapacak
        final float drawerOffset = displayMetrics.density * 144f;

        // With zero elevation the drawer casts no shadow over the scaled content.
        mDrawerLayout.setDrawerElevation(0f);

        // Read once during setup; in right-to-left layouts the drawer opens from the other side,
        // so the content's translation is negated.
        boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        //navigation açıkken ekranın herhangi bir yerine tıklayıp (hemen navigation kapansın diye) handler ekledik
        mContentFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the drawer is open, a touch on the content closes it and is consumed, so
                // it never reaches the views inside the content.
                if (isDrawerOpen()) {
                    closeDrawer();
                    return true;
                }
                return false;
            }
        });

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name,
                R.string.app_name) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // At full open (slideOffset 1) scaleOffset is 1 × 0.4 = 0.4 and the content is
                // drawn at 0.6 of its size; half open gives 0.2 and 0.8. The local scaleFactor
                // shadows the 0.60 constant.
                float scaleOffset = slideOffset * (1 - scaleFactor);
                float scaleFactor = (1 - scaleOffset);

                mContentFrame.setScaleX(scaleFactor);
                mContentFrame.setScaleY(scaleFactor);

                //content'i navigation açılınca duzgun ortada gorunmesini saglamak icin translasyon yaptik.
                float transX = (drawerView.getWidth() - drawerOffset) * slideOffset - mContentFrame.getWidth() * scaleOffset / 2;
                // Example with a 1080 px drawer and content frame, density 3 and slideOffset 1:
                // drawerOffset is 432, so transX = (1080 − 432) − 1080 × 0.4 / 2 = 648 − 216 = 432
                // px. Scaling is about the view's centre, so the shrunken content's left edge
                // lands at 648 px.
                if (rtl)
                    transX = -transX;

                mContentFrame.setTranslationX(transX);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                //navigation açıkken ekrana tıklayınca hemen navigation'u kapatıyoruz.
                mContentFrame.setTouchState(true);

                //drawer açıkken keyboard kapatılsın
                hideKeyboard();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                //navigation açıkken ekrana tıklayınca hemen navigation'u kapatıyoruz.
                mContentFrame.setTouchState(false);
            }
        };

        // Registering the toggle as a listener is what makes onDrawerSlide run; syncState matches
        // the toggle's indicator to the drawer's current state.
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);

        // Overrides the toggle's click: with exactly one back-stack entry it pops that entry, and
        // with zero or more than one entry it opens the drawer instead.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    getSupportFragmentManager().popBackStack();
                    hideKeyboard();
                } else
                    openDrawer();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void callCenter() {
        // ACTION_CALL places the call directly and needs CALL_PHONE; it is reached only after
        // hasPermissions succeeds or after a grant for request code 58, which is why the lint
        // check is suppressed.
        String pNumber = "tel:" + getResources().getString(R.string.call_center_number).trim();
        Intent pCallIntent = new Intent(Intent.ACTION_CALL);
        pCallIntent.setData(Uri.parse(pNumber));
        startActivity(pCallIntent);
    }

    public void setToolbarTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * The toolbar's own title is emptied because screen titles are shown in mTitleTextView.
     */
    public void setupToolbar() {
        if (mToolbar != null) {
            mToolbar.setTitle("");
            mToolbar.setNavigationIcon(R.drawable.ic_menu);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    //region NavigationView.OnNavigationItemSelectedListener
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        String toolbarTitle = "";
        Fragment fragment = null;

        int itemId = item.getItemId();

        // Language and invite are handled before the switch; both ids fall into its default
        // branch, which returns without changing the title or closing the drawer.
        if (itemId == R.id.menu_language)
            localeManager.showLanguageDialog(true);

        if (itemId == R.id.menu_item_invite) {
            // The chooser is started with request code 702, and onActivityResult then clears the
            // highlighted menu item.
            ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from(this);
            shareBuilder.setText(getString(R.string.itaksi_invite));
            shareBuilder.setType("text/plain");
            Intent shareIntent = shareBuilder.createChooserIntent();

            // 702: invite friends request
            startActivityForResult(shareIntent, 702);
        }

        switch (itemId)
        {
            case R.id.menu_item_history:
                toolbarTitle = getString(R.string.menu_item_history);
                fragment = HistoryFragment.newInstance();
                break;

            case R.id.menu_item_address:
                toolbarTitle = getString(R.string.menu_item_address);
                fragment = AddressFragment.newInstance();
                break;
            case R.id.menu_item_card:
                toolbarTitle = getString(R.string.menu_item_credit_card);
                fragment = CreditCardFragment.newInstance();
                break;
            case R.id.menu_item_trip_calculator:
                toolbarTitle = getString(R.string.menu_item_calculate_cost);
                fragment = TripCalculatorFragment.newInstance();
                break;
            case R.id.menu_item_notification:
                toolbarTitle = getString(R.string.menu_item_notification);
                fragment = NotificationFragment.newInstance();
                break;
            case R.id.menu_item_help:
                toolbarTitle = getString(R.string.menu_item_help);
                fragment = HelpFragment.newInstance();
                break;
            case R.id.menu_item_reservation:
                toolbarTitle = getString(R.string.menu_item_reservation);
                fragment = ReservationFragment.newInstance();
                break;
            case R.id.menu_item_promotion:
                toolbarTitle = getString(R.string.menu_item_promotion);
                fragment = PromotionFragment.newInstance();
                break;
            case R.id.menu_item_join:
                toolbarTitle = getString(R.string.menu_item_join);
                fragment = JoinFragment.newInstance();
                break;
            // Any id without a case returns here, so the title, title colour and drawer stay as
            // they were.
            default:
                return true;
        }

        setToolbarTitle(toolbarTitle);
        // Screens opened from the menu use black title text, while the profile screen, opened from
        // the header, uses white.
        setTitleTextColor(R.color.color_black);

        // showFragment does nothing if this screen is already present, so choosing the current
        // item again only updates the title and closes the drawer.
        if (fragment != null)
            showFragment(fragment);

        closeDrawer();
        return true;
    }
    //endregion

    //region EasyPermissions.PermissionCallbacks
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial is only logged; the call is not placed and the user is not prompted again here.
        timber.log.Timber.d("[onPermissionsDenied] %d", requestCode);

        for (String permission : perms) {
            timber.log.Timber.d("[onPermissionsDenied] %s", permission);
        }
    }

    /**
     * Request code 58 is the one onCallCenterClick uses, so a grant there dials the call center
     * right away; other codes are ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // 58: call phone permission request
        if (requestCode == 58)
            callCenter();
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The invite result is not passed to super; it only clears the menu selection that the
        // invite item left checked.
        if (requestCode == 702)
            mNavigationView.setCheckedItem(R.id.menu_item_none);
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first pops the fragment back stack. With an empty stack and a closed drawer it
        // opens the drawer, so only a back press with the drawer open reaches the default
        // handling.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (isDrawerOpen()) {
            super.onBackPressed();
        } else {
            openDrawer();
        }
    }

    @OnClick(R.id.framelayout_menu_call_center)
    public void onCallCenterClick() {
        String[] perms = {Manifest.permission.CALL_PHONE};

        // The event is logged before the permission check, so every tap is counted whether or not
        // a call is placed.
        eventTracker.logEvent("EVENT_CALL_153");

        if (EasyPermissions.hasPermissions(this, perms)) {
            callCenter();
        } else {
            // The rationale text is shown to the user. The result arrives in
            // onRequestPermissionsResult, which hands it to EasyPermissions and so to
            // onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_rationale_call),
                    58,
                    perms);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rather than adapting to the new configuration, this schedules SplashActivity through an
        // RTC alarm 100 ms in the future and then ends the process with System.exit.
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same id 100. If no
        // AlarmManager is available, the process keeps running and super is called as usual.
        Intent mStartActivity = new Intent(this, SplashActivity.class);
        int mPendingIntentId = 100;
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            System.exit(0);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isDrawerOpen())
                closeDrawer();
            else
                openDrawer();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the EasyPermissions callbacks in this class would never be
        // invoked.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void showFragment(Fragment fragment) {
        // The tag is the fragment's canonical class name. If any fragment with that tag is already
        // in the manager, the request is ignored, so repeating a selection does not rebuild its
        // screen. The replacement is not added to the back stack and is committed asynchronously.
        Fragment fragmentInstance = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getCanonicalName());

        if (fragmentInstance == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_content, fragment, fragment.getClass().getCanonicalName());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commit();
        }
    }

    public void closeDrawer() {
        // The null checks keep these drawer helpers usable before ButterKnife has bound the
        // layout.
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(mNavigationView);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The order matters: views must be inflated before ButterKnife binds them, and
        // setupToolbar and setupDrawer use the bound fields.
        super.setContentView(layoutResID);

        /* Bind all @BindView and other annotations. */
        ButterKnife.bind(this);

        localeManager = new LanguageSelector(this);
        setupToolbar();
        setupDrawer();
        localeManager.loadLanguage();

        eventTracker = new FirebaseAnalyticsLogger(this);

        // Looks up the first header view; the profile entry, the call-taxi button and the name
        // text below are all found inside it.
        View headerNav = mNavigationView.getHeaderView(0);

        View headerView = headerNav.findViewById(R.id.menu_item_profile);
        Button headerButton = headerNav.findViewById(R.id.button_navigation_header_call_taxi);
        headerNameTextView = headerNav.findViewById(R.id.textview_navigationview_header_name);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolbarTitle(getString(R.string.profile_title));
                // The profile screen is not a menu item, so the drawer selection is cleared to
                // menu_item_none.
                mNavigationView.setCheckedItem(R.id.menu_item_none);
                showFragment(ProfileFragment.newInstance());
                setTitleTextColor(R.color.color_white);
                closeDrawer();
            }
        });

        headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolbarTitle("");
                mNavigationView.setCheckedItem(R.id.menu_item_none);

                // The call screen is shown only if it is not already present; either way the title
                // is emptied and the drawer closes.
                CallFragment fragment = (CallFragment) getSupportFragmentManager().findFragmentByTag(CallFragment.class.getCanonicalName());
                if (fragment == null)
                    showFragment(CallFragment.newInstance());

                closeDrawer();
            }
        });


        // When the back stack has entries, the navigation icon becomes a back arrow, which the
        // toolbar click handler uses to pop. When the stack empties, the menu icon returns and the
        // titles of the help, credit card and promotion screens are restored if one of them is in
        // main_content.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
                } else {
                    mToolbar.setNavigationIcon(R.drawable.ic_menu);

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);

                    if (fragment instanceof HelpFragment)
                        setToolbarTitle(getString(R.string.menu_item_help));

                    if (fragment instanceof CreditCardFragment)
                        setToolbarTitle(getString(R.string.menu_item_credit_card));

                    if (fragment instanceof PromotionFragment)
                        setToolbarTitle(getString(R.string.menu_item_promotion));
                }
            }
        });
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void hideKeyboard() {
        // Uses the currently focused view's window token; with no focused view nothing happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //noinspection ConstantConditions
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isDrawerOpen() {
        // Returns false when the layout has not been bound yet, instead of throwing.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mNavigationView);
    }

    public void openDrawer() {
        // The keyboard is hidden first, so it does not stay over the drawer.
        this.hideKeyboard();

        if (mDrawerLayout != null)
            mDrawerLayout.openDrawer(mNavigationView);
    }

    public void setTitleTextColor(int id) {
        // Takes a colour resource id, not a colour value, and resolves it through ContextCompat.
        mTitleTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this, id));
    }

    public void setHeaderName(String name)
    {
        // headerNameTextView is assigned in setContentView, so this must not be called before the
        // layout is set.
        headerNameTextView.setText(name);
    }
}
