/*
 * Shows a styled map whose camera centre is the location the user is picking, and hands that point
 * with its address back to SearchActivity. Fragment arguments choose one of three start modes: a
 * Places place id with a session token (fetched, then centred), a saved favourite address (centred
 * directly), or none (centred on the device's last location when fine-location permission is
 * granted). Each time the camera settles, its centre goes to the activity-scoped SearchViewModel,
 * and the address it emits fills the text view and the `address` field. onCreate must fill the
 * arguments, clients and view model before onMapReady and the click listeners use them.
 */
package tr.com.garlavio.itaksi.search

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import app.location.Location2
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber
import tr.com.garlavio.itaksi.address.AddressParcel
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory
import tr.com.garlavio.itaksi.base.BaseFragment

import tr.gov.ibb.itaksi.R

class SearchMapFragment :
    BaseFragment(),
        OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener {

    companion object {
        /**
         * Fallback centre, shown at zoom 12 whenever no place, favourite or device location is
         * available.
         */
        private val defaultLocation = LatLng(41.0, 29.0)

        fun newInstance(): Fragment = SearchMapFragment()

        /**
         * onCreate reads both keys back, and onMapReady takes the place path only when PLACE_ID is
         * present, so the id and the token are expected together.
         */
        fun newInstanceForPlace(
                placeId: String,
                sessionToken: AutocompleteSessionToken
        ): SearchMapFragment {
            val args = Bundle()
            args.putString("PLACE_ID", placeId)
            args.putParcelable("SESSION_TOKEN", sessionToken)
            val fragment = SearchMapFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * onMapReady picks this favourite path whenever arguments exist but hold no PLACE_ID key.
         */
        fun newInstanceForFavItem(favItem: AddressParcel): SearchMapFragment {
            val args = Bundle()
            args.putParcelable("FAV_ITEM", favItem)
            val fragment = SearchMapFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mapView: MapView
    private lateinit var addressTextView: TextView
    private lateinit var fab: FloatingActionButton
    private lateinit var locationFabButton: FloatingActionButton
    /**
     * Set only when a last-location lookup succeeds with a non-null fix, so the location button
     * checks isInitialized before using it.
     */
    private lateinit var lastKnownLocation: LatLng


    private var placeId: String? = null
    private var sessionToken: AutocompleteSessionToken? = null
    private var favItem: AddressParcel? = null

    /**
     * fetchPlaceDetails reads only LAT_LNG and ADDRESS from the response.
     */
    private val placeFields = listOf(
            Place.Field.ID,
            Place.Field.NAME,
            Place.Field.LAT_LNG,
            Place.Field.ADDRESS
    )

    private lateinit var placesClient: PlacesClient
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var googleMap: GoogleMap

    private lateinit var searchViewModel: SearchViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created lazily by getCachedView and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private fun moveToDefaultLocation() {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 12.0f))
    }

    /**
     * The string returned on confirmation, and confirmation is ignored while it is null. onCreate
     * overwrites the initial "" with favItem?.title, so in place mode and no-argument mode it is
     * null until a place fetch or the view model supplies one.
     */
    private var address: String? = ""

    @SuppressLint("MissingPermission", "RestrictedApi")
    override fun onMapReady(map: GoogleMap) {
        // The idle listener is registered before any camera move, so the first settled position
        // already reaches the view model; min zoom 5 stops the user zooming out further.
        googleMap = map.apply {
            setOnCameraIdleListener(this@SearchMapFragment)
            setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.style_maps))
            setMinZoomPreference(5f)
        }

        // Centres on the default first, so the map has a sensible view while the asynchronous
        // lookups below are pending.
        moveToDefaultLocation()

        // This lookup only toggles the location button. On failure it recentres only in
        // no-argument mode, so a place or favourite view is not overwritten.
        if (EasyPermissions.hasPermissions(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
            fusedLocationClient.lastLocation.addOnSuccessListener(activity!!, OnSuccessListener<Location> { location ->
                if (location != null) {
                    lastKnownLocation = LatLng(location.latitude, location.longitude)
                    locationFabButton.visibility = View.VISIBLE
                } else {
                    locationFabButton.visibility = View.GONE
                }
            }).addOnFailureListener { if (arguments == null) moveToDefaultLocation() }
        }

        // With no arguments, both this branch and the lookup above query the last location.
        if (arguments != null) {
            if (arguments!!.containsKey("PLACE_ID")) {
                fetchPlaceDetails(placeId!!, sessionToken!!)
            } else {
                // Zoom 18 matches the confirm threshold, so a favourite can be accepted without
                // zooming in further.
                addressTextView.text = favItem?.title
                googleMap.moveCamera(
                    CameraUpdateFactory
                    .newLatLngZoom(
                        LatLng(favItem!!.location.latitude, favItem!!.location.longitude), 18.0f)
                )
            }
        } else {
            if (EasyPermissions.hasPermissions(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
                fusedLocationClient
                    .lastLocation
                    .addOnSuccessListener(activity!!, OnSuccessListener<Location> { location ->
                        if (location != null) {
                            lastKnownLocation = LatLng(location.latitude, location.longitude)
                            locationFabButton.visibility = View.VISIBLE
                            // Zoom 18 here likewise lets the user confirm without first being
                            // asked to zoom in.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastKnownLocation, 18.0f))
                        } else {
                            locationFabButton.visibility = View.GONE
                            moveToDefaultLocation()
                        }
                    }).addOnFailureListener { moveToDefaultLocation() }
            } else {
                moveToDefaultLocation()
            }
        }
    }

    /**
     * This is the only place the camera centre is sent to the view model, which in turn produces
     * the address shown by the observer in onViewCreated.
     */
    override fun onCameraIdle() {
        if (googleMap.cameraPosition.target != null) {
            searchViewModel.updateLocation(Location2.fromLatLng(googleMap.cameraPosition.target))
        }
    }

    /**
     * Centres the map on the place at zoom 18 and stores its address. Passing the autocomplete
     * session token groups this fetch with the earlier predictions in the same session.
     */
    fun fetchPlaceDetails(placeId: String, sessionToken: AutocompleteSessionToken) {
        val request = FetchPlaceRequest.builder(placeId, placeFields)
                .setSessionToken(sessionToken)
                .build()
        placesClient.fetchPlace(request)
                .addOnSuccessListener(object : OnSuccessListener<FetchPlaceResponse> {

                    override fun onSuccess(response: FetchPlaceResponse?) {

                        if (response != null) {

                            response.place?.let {
                                // A place without coordinates throws at the `!!`, which is caught
                                // and logged, and the camera then stays where it was.
                                try {

                                    val latitude = it.latLng!!.latitude
                                    val longitude = it.latLng!!.longitude
                                    val latLng = LatLng(latitude, longitude)
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                                            18.0f))
                                    // A missing address leaves it null until the view model
                                    // emits one.
                                    address = it.address

                                } catch (e: Exception) {
                                    Timber.e("PLACE IS NOT FOUND %s", e.localizedMessage)
                                }
                            }
                        } else {
                            Timber.d("[PLACE IS NOT FOUND]")
                        }
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        // Only ApiException failures are logged; other exceptions are dropped
                        // silently.
                        if (exception is ApiException) {
                            Timber.d("[PLACE IS NOT FOUND] %s", exception.message)
                        }
                    }
                })
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_map

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Places must be initialised once per process before createClient; the check avoids
        // initialising it again when the fragment is recreated.
        if (!Places.isInitialized()) {
            Places.initialize(mContext, getString(R.string.google_api_key))
        }

        // Scoped to the activity, so the view model and its address survive fragment recreation
        // and are shared with SearchActivity.
        searchViewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(SearchViewModel::class.java)

        placesClient = Places.createClient(activity as Context)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)

        placeId = if(arguments != null) arguments?.getString("PLACE_ID") else null
        sessionToken = if(arguments != null) arguments?.getParcelable("SESSION_TOKEN") else null
        favItem = if(arguments != null) arguments?.getParcelable("FAV_ITEM")  else null
        // Seeds the returned address with the favourite's title, so favourite mode can be
        // confirmed before the view model emits.
        address = favItem?.title

    }

    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        // The map may never have become ready, for example when the fragment is destroyed before
        // getMapAsync calls back, so the lateinit field is checked first.
        if (::googleMap.isInitialized) {
            if (googleMap != null) {
                googleMap.setOnCameraMoveStartedListener(null)
                googleMap.setOnCameraMoveListener(null)
                googleMap.setOnCameraMoveCanceledListener(null)
                googleMap.setOnCameraIdleListener(null)
                // Changing the my-location layer without the permission raises a
                // SecurityException, hence the check.
                if (EasyPermissions.hasPermissions(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
                    googleMap.isMyLocationEnabled = false
                }
                googleMap.clear()
            }
            System.gc()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // MapView needs host lifecycle events forwarded by hand; onPause and onResume below do the
        // same.
        mapView.onDestroy()
        fab.setOnClickListener(null)
        locationFabButton.setOnClickListener(null)
        super.onDestroyView()
        // Clearing the cache after the view is gone stops getCachedView returning views from a
        // destroyed layout.
        clearViewCache()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getMapAsync delivers onMapReady on a later callback, not inside this call.
        mapView = activity!!.findViewById(R.id.mapview_search_map)
        mapView.getMapAsync(this)
        mapView.onCreate(savedInstanceState)

        addressTextView = activity!!.findViewById(R.id.textview_search_map_address)
        fab = activity!!.findViewById(R.id.fab_search_map_done)
        locationFabButton = activity!!.findViewById(R.id.fab_search_location)

        fab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (::googleMap.isInitialized && googleMap != null && googleMap.cameraPosition != null) {
                    // Example: at zoom 15 the user gets a warning and the camera animates over 500
                    // ms to zoom 18 on the same target; a second tap then confirms.
                    if (googleMap.cameraPosition.zoom < 18.0f) {
                        if (isAdded) {
                            showSnackbar(getCachedView(R.id.coordinator_search_map_root) as CoordinatorLayout,
                                    R.string.call_zoom_warning)

                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    LatLng(googleMap.cameraPosition.target.latitude,
                                            googleMap.cameraPosition.target.longitude), 18.0f), 500, null)

                        }
                    } else {
                        // While no address is known, tapping does nothing.
                        if (address != null) {
                            (activity as SearchActivity).returnSelectedLocation(googleMap.cameraPosition.target.latitude, googleMap.cameraPosition.target.longitude, address!!)
                        }
                    }
                }
            }
        })

        locationFabButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (::googleMap.isInitialized && googleMap != null && googleMap.cameraPosition != null) {
                    // Stays inert until a last-location fix has been received, because before that
                    // lastKnownLocation is unset.
                    if (isAdded && ::lastKnownLocation.isInitialized && lastKnownLocation != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastKnownLocation, 18.0f), 500, null)
                    }
                }
            }
        })

        // Bound to the view lifecycle, so updates stop when the view is destroyed; a null emission
        // would throw at the `!!`.
        searchViewModel.getAddress().observe(viewLifecycleOwner, Observer {
            address = it!!
            addressTextView.text = address
        })

    }

    /**
     * Only empties the map; the map object itself is kept for reuse.
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks up a view of the fragment's layout by id and caches it until the view is destroyed.
    fun getCachedView(viewId: Int): View? {
        // A missing entry and a cached null look the same, so an id not found in the layout is
        // looked up again on every call.
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var cachedView: View? = viewCache!!.get(viewId)
        if (cachedView == null) {
            // Returns null when the fragment currently has no view, without caching anything.
            val rootView = view ?: return null
            cachedView = rootView.findViewById(viewId)
            viewCache!!.set(viewId, cachedView)
        }
        return cachedView
    }

}
