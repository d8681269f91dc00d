/*
 * Lets the user look up a place by typing, showing autocomplete predictions and saved favourite
 * addresses in two cards, and hands a chosen item to a map fragment. Each text change is trimmed
 * and pushed into querySubject, and an Rx chain debounces it, drops repeats and switches to
 * fetchPredictions for non-empty text, then fills the results adapter on the main thread.
 * Favourites come from a SearchViewModel scoped to the hosting activity, observed as LiveData and
 * loaded once the view exists. Tapping either list opens SearchMapFragment through
 * SearchActivity.showFragment and clears the query. queryDisposable is assigned only when the
 * chain subscribes in onViewCreated, and onDestroyView relies on that.
 */
package tr.com.garlavio.itaksi.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import tr.com.garlavio.itaksi.address.AddressParcel
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory
import tr.com.garlavio.itaksi.base.BaseFragment
import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter
import tr.gov.ibb.itaksi.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * viewModelFactory must already be set when onCreate runs, because onCreate passes it to
 * ViewModelProviders.
 */
class SearchFragment : BaseFragment() {

    /**
     * UI components
     */
    private lateinit var adapter: SearchResultAdapter
    /**
     * Holds the saved addresses; its list is read by adapter position when an item is tapped.
     */
    private lateinit var favAdapter: AddressSearchAdapter
    private lateinit var searchEditText: EditText
    private lateinit var resultsRecyclerView: RecyclerView
    /**
     * Both recycler views share the id recyclerview_search_list, so each one is looked up inside
     * its own card rather than from the root view.
     */
    private lateinit var favsRecyclerView: RecyclerView

    /**
     * Places API
     */
    private lateinit var placesClient: PlacesClient
    /**
     * Rectangle given as southwest corner then northeast corner; every prediction request uses it
     * as a location restriction, so places outside it are not returned.
     */
    private val bounds = RectangularBounds.newInstance(
            LatLng(40.764884, 28.134642),
            LatLng(41.622572, 29.873228)
    )
    /**
     * Created again in each onViewCreated and shared by every prediction request, then handed to
     * the map fragment for a tapped result so the lookups and the later place request use the same
     * session.
     */
    private lateinit var sessionToken: AutocompleteSessionToken

    /**
     * Subject for search query
     */
    private val querySubject = PublishSubject.create<String>()
    /**
     * Assigned in the observer's onSubscribe and disposed in onDestroyView.
     */
    private lateinit var queryDisposable: Disposable

    //! Ref's
    private lateinit var searchViewModel: SearchViewModel
    @Inject lateinit var viewModelFactory: ViewModelFactory

    companion object {
        fun newInstance() = SearchFragment()
    }

    /**
     * Layout resource of this fragment
     */
    override fun getLayoutId(): Int = R.layout.fragment_search

    /**
     * Places is initialised here only if the host has not done so yet, so the client can be
     * created either way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called and the maps menu item does not
        // appear.
        setHasOptionsMenu(true)
        val linearLayoutManager = ArrayList<Any>()
        // Check if Places is initialized
        if (!Places.isInitialized()) {
            Places.initialize(mContext, getString(R.string.google_api_key))
        }

        // Create Places Client
        placesClient = Places.createClient(mContext)

        // Initialize viewModel
        searchViewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(SearchViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
    }

    /**
     * Stops the query chain with the view, so a debounced or late result cannot reach requireView
     * after the view is gone.
     */
    override fun onDestroyView() {
        if (!queryDisposable.isDisposed) queryDisposable.dispose()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Opens the map fragment with no place chosen; showFragment adds it to the back stack,
            // so back returns to this list.
            R.id.menu_item_maps -> {
                val fragment = SearchMapFragment.newInstance()
                (activity as SearchActivity).showFragment(fragment)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Wires the UI in an order that matters: the query chain subscribes before any typing, and
     * both LiveData observers are registered before loadAddresses is called.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize Session Token
        sessionToken = AutocompleteSessionToken.newInstance()

        // Replace toolbar
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar_search)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        // Initialize searchEditText
        searchEditText = requireView().findViewById(ViewIds.edittext_search_bar) as EditText
        // Focus plus a forced soft keyboard lets the user type at once.
        searchEditText.requestFocus()// Request focus!

        // Show keyboard
        (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
                InputMethodManager.SHOW_FORCED, 0)

        // Initialize card views
        val searchFavCardView = requireView().findViewById<CardView>(ViewIds.cardview_search_favs).apply {
            findViewById<TextView>(ViewIds.textview_search_list_title).apply { text = getString(R.string.search_favs_title) }
        }
        val searchResultsCardView = requireView().findViewById<View>(ViewIds.cardview_search_results).apply {
            findViewById<TextView>(ViewIds.textview_search_list_title).apply { text = getString(R.string.search_result_title) }
        }
        favsRecyclerView = searchFavCardView.findViewById(ViewIds.recyclerview_search_list)
        resultsRecyclerView = searchResultsCardView.findViewById(ViewIds.recyclerview_search_list)

        // Initially hide search resultsRecyclerView
        searchResultsCardView.visibility = View.GONE

        // Listen to search resultsRecyclerView focus
        searchEditText.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Hide the keyboard.
                val inputManager = activity?.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager

                // Losing focus, whether from a tap elsewhere or from the scroll listener below,
                // hides the keyboard.
                inputManager.hideSoftInputFromWindow(
                        v.windowToken,
                        0
                )
            }
        }

        // ScrollView onScrollChange listener
        requireView().findViewById<NestedScrollView>(ViewIds.scrollview_search_content).apply {
            // Any scroll clears the edit text's focus, which through the focus listener hides the
            // keyboard.
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
                searchEditText.clearFocus()
            })
        }

        // Listen to search_content changes
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trimming makes whitespace-only text an empty query, which clears results; with
                // distinctUntilChanged, "ist" followed by "ist " sends no new request. Keystrokes
                // less than 200 ms apart restart the debounce, so typing "i", "is", "ist" quickly
                // issues one request for "ist", and switchMap drops any list still pending for an
                // older query.
                querySubject.onNext(s.toString().trim())
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })

        // Listen to query subject
        querySubject
                .debounce(200, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(AndroidSchedulers.mainThread())
                .switchMap { query ->
                    if (query.isNotEmpty()) fetchPredictions(query)
                    else Observable.just(emptyList())
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<List<SearchResult>> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so onDestroyView can end the subscription.
                        queryDisposable = d
                    }

                    override fun onNext(results: List<SearchResult>) {
                        // An empty list, from an empty query or from no predictions, clears the
                        // adapter and hides the results card.
                        if (results.isEmpty()) {
                            adapter.clearItems()
                            requireView()
                                    .findViewById<View>(ViewIds.cardview_search_results)
                                    .visibility = View.GONE
                        }
                        else {
                            adapter.setItems(results)

                            requireView()
                                    .findViewById<View>(ViewIds.cardview_search_results)
                                    .visibility = View.VISIBLE
                        }
                        // Runs in both branches so the list redraws after clearing as well as
                        // after filling.
                        adapter.notifyDataSetChanged()
                    }

                    override fun onComplete() {
                        Timber.d("COMPLETE")
                    }

                    // After an error the chain is finished, so later text changes produce no
                    // results until the view is rebuilt.
                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }
                })

        // Results recycler
        resultsRecyclerView.layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false
        )

        // Favs recycler
        favsRecyclerView.layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false
        )

        // Initialize SearchResultAdapter
        adapter = SearchResultAdapter(activity, object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val searchActivity = activity as SearchActivity
                // Passes the tapped prediction's place id with the current session token.
                val mapFragment = SearchMapFragment.newInstanceForPlace(
                        adapter.list[position].placeId,
                        sessionToken
                )
                searchActivity.showFragment(mapFragment)
                // Clearing the text pushes an empty query, which after the debounce empties and
                // hides the results card.
                searchEditText.setText("")
            }
        })

        favAdapter = AddressSearchAdapter(activity, object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val searchActivity = activity as SearchActivity
                // Passes the whole saved address to the map fragment instead of a place id.
                val mapFragment = SearchMapFragment.newInstanceForFavItem(
                        favAdapter.list[position]
                )
                searchActivity.showFragment(mapFragment)
                searchEditText.setText("")
            }
        })

        searchViewModel.apply {
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed. A
            // non-empty list fills the adapter, attaches it and reveals the favourites card.
            getAddresses().observe(this@SearchFragment.viewLifecycleOwner, object : Observer<List<AddressParcel>> {
                override fun onChanged(addresses: List<AddressParcel>?) {
                    if (addresses!!.isEmpty()) hideFavoritesLayout()
                    else {
                        favAdapter.setItems(addresses)
                        favAdapter.notifyDataSetChanged()
                        favsRecyclerView.adapter = favAdapter
                        showFavoritesLayout()
                    }
                }
            })
            // A failure while loading shows the empty-state layout instead of the list.
            failureEvent.observe(this@SearchFragment.viewLifecycleOwner, Observer {
                hideFavoritesLayout()
            })
        }


        // The card stays hidden until the view model reports addresses or a failure; either
        // observer above then makes it visible.
        requireView().apply {
            findViewById<CardView>(ViewIds.cardview_search_favs).visibility = View.GONE
            // Load address favorites
            searchViewModel.loadAddresses()
        }

        // Attached after the adapter is built, since the Rx observer and click listener both use
        // adapter.
        resultsRecyclerView.adapter = adapter
    }

    /**
     * Fetch search_content predictions
     *
     * @param query Search query string.
     * @return Rx Observable
     */
    private fun fetchPredictions(query: String): Observable<List<SearchResult>> {
        // Create request builder
        val request = FindAutocompletePredictionsRequest.builder()
                .setLocationRestriction(bounds)
                .setCountry("TR")
                .setQuery(query)
                .setSessionToken(sessionToken)
                .build()

        // Observable fetching
        return Observable.create { emitter ->
            val results = ArrayList<SearchResult>()
            // Each subscription sends one request; on success it emits a single list then
            // completes, which suits switchMap. Each prediction maps its place id to detail, its
            // primary text to subject and its secondary text to body; passing null as the style
            // returns the text unstyled.
            placesClient.findAutocompletePredictions(request)
                    .addOnSuccessListener { response ->
                        if (response != null) {
                            try {
                                for (prediction in response.autocompletePredictions) {
                                    results.add(
                                            SearchResult.Builder()
                                                    .setDetail(prediction.placeId)
                                                    .setSubject(prediction.getPrimaryText(null).toString())
                                                    .setBody(prediction.getSecondaryText(null).toString())
                                                    .build()
                                    )
                                }
                            } catch (e: Exception) {
                            }
                        }
                        // Emit results
                        emitter.onNext(results)
                        emitter.onComplete()
                    }.addOnFailureListener {
                        // A failure only writes a log line and emits nothing, so the results shown
                        // stay as they were until the next query.
                        Timber.e("PREDICTION NOT FOUND")
                    }
        }
    }

    /**
     * Show favorites layout.
     */
    private fun showFavoritesLayout() {
        // Shows the list and hides the empty-state frame inside the favourites card.
        favsRecyclerView.visibility = View.VISIBLE
        requireView().apply {
            findViewById<FrameLayout>(ViewIds.framelayout_search_empty_layout).visibility = View.GONE
            findViewById<CardView>(ViewIds.cardview_search_favs).visibility = View.VISIBLE
        }
    }

    /**
     * Hide favorites layout.
     */
    private fun hideFavoritesLayout() {
        // Hides the list but keeps the card visible, with the empty-state frame shown in place of
        // the list.
        favsRecyclerView.visibility = View.GONE
        requireView().apply {
            findViewById<FrameLayout>(ViewIds.framelayout_search_empty_layout).visibility = View.VISIBLE
            findViewById<CardView>(ViewIds.cardview_search_favs).visibility = View.VISIBLE
        }

    }

}
