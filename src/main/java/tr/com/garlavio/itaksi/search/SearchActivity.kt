package tr.com.garlavio.itaksi.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.libraries.places.api.Places
import dagger.android.support.DaggerAppCompatActivity
import timber.log.Timber
import tr.gov.ibb.itaksi.R

/**
 * Hosts the search fragments in relativelayout_search_content and hands the chosen location back
 * to its caller as an activity result.
 */
class SearchActivity : DaggerAppCompatActivity() {

    /**
     * Pops the back stack while it holds more than one entry,
     * otherwise falls back to the default behaviour.
     */
    override fun onBackPressed() {
        with (supportFragmentManager) {
            when {
                // The first fragment is added without a back stack entry, so the count covers only
                // fragments opened through showFragment.
                backStackEntryCount > 1 -> {
                    popBackStack()
                }
                else -> super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // Plant Timber
        Timber.uprootAll()
        // Uprooting first keeps a recreated activity from planting a second DebugTree and printing
        // each log line twice.
        Timber.plant(Timber.DebugTree())

        // GMS Places API
        Places.initialize(this, getString(R.string.google_api_key))

        // Launch FIRST Fragment
        if (savedInstanceState == null) {
            val fragment = SearchFragment.newInstance()
            supportFragmentManager.beginTransaction().apply {
                replace(
                        R.id.relativelayout_search_content,
                        fragment,
                        fragment.javaClass.simpleName
                )
                commit()
            }
        }
    }

    /**
     * Show fragment by replacing it
     *
     * @param fragment  Fragment to be shown
     */
    fun showFragment (fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            replace(
                    R.id.relativelayout_search_content,
                    fragment,
                    fragment.javaClass.simpleName
            )

            // Add transaction to back stack
            addToBackStack(fragment.javaClass.simpleName)

            commit()
        }
    }

    /**
     * Return search result to the calling activity
     *
     * @param latitude  Latitude of selected location.
     * @param longitude Longitude of selected location.
     * @param address   Address of selected location.
     */
    fun returnSelectedLocation (latitude: Double, longitude: Double, address: String) {
        // The caller reads these three extra keys. The result is set before finish so it travels
        // with RESULT_OK.
        Intent().also {
            it.putExtra("LATITUDE_SELECTED", latitude)
            it.putExtra("LONGITUDE_SELECTED", longitude)
            it.putExtra("ADDRESS_SELECTED", address)
            setResult(Activity.RESULT_OK, it)
        }.run { finish() }
    }

}
