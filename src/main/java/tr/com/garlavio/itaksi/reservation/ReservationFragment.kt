/*
 * Shows the user's reservations in a list, supports pull-to-refresh, and asks for confirmation
 * before deleting one. The fragment gets ReservationViewModel from the injected factory and builds
 * an adapter whose item callback opens a yes/no dialog. It then observes the view model's state to
 * switch between the list, the empty view and the progress view. Each refresh and each confirmed
 * delete goes through the view model, which publishes a new state for the observer to render.
 */
package tr.com.garlavio.itaksi.reservation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import javax.inject.Inject
import tr.com.garlavio.itaksi.base.BaseListFragment
import tr.com.garlavio.itaksi.call.TaxiIconProvider
import tr.com.garlavio.itaksi.call.TaxiStringProvider
import tr.gov.ibb.itaksi.R

class ReservationFragment : BaseListFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var reservationViewModel: ReservationViewModel

    @Inject
    lateinit var imageProvider: TaxiIconProvider
    @Inject
    lateinit var messageProvider: TaxiStringProvider

    lateinit var reservationAdapter: ReservationAdapter

    companion object {
        @JvmStatic
        fun newInstance() = ReservationFragment()
    }

    private fun deleteReservation(id: String?) {
        reservationViewModel.deleteReservation(id)
    }

    override fun onRefresh() {
        // The load runs asynchronously, so the indicator is cleared after a fixed 1000 ms whether
        // or not the load has finished.
        reservationViewModel.getReservations()
        // Hide the pull-to-refresh indicator shortly after reloading
        handler.postDelayed({ this.mRefreshLayout.isRefreshing = false }, 1000)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_reservation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to this fragment, so the same instance and its last state are
        // reused while the fragment lives.
        reservationViewModel = ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(ReservationViewModel::class.java)
        // The callback receives the tapped reservation, and deletion runs only on the positive
        // button; the negative button just dismisses the dialog.
        reservationAdapter = ReservationAdapter(imageProvider, messageProvider) { reservation ->
            MaterialDialog.Builder(mContext)
                .title(R.string.reservation_delete_dialog_title)
                .content(R.string.reservation_delete_dialog_content)
                .positiveText(R.string.all_yes)
                .negativeText(R.string.all_no)
                .onPositive { _, _ ->
                    deleteReservation(reservation.id)
                }
                .show()
        }
        val layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = reservationAdapter

        // Binding to viewLifecycleOwner stops updates once the view is destroyed, so the observer
        // never touches a dead RecyclerView.
        reservationViewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is ReservationViewModel.UiState.Success -> {
                    // The list is filled and shown first, then replaced by the empty view when
                    // there are no items; for example, Success with zero reservations ends on the
                    // empty view.
                    reservationAdapter.setItems(state.reservations.toMutableList())
                    showRecyclerView()
                    if (state.reservations.isEmpty()) {
                        showEmptyView()
                    }
                }
                // A failure shows the same empty view as an empty result, not an error message.
                ReservationViewModel.UiState.Failure -> showEmptyView()
                ReservationViewModel.UiState.Loading -> showProgress()
            }
        })

        // Starts the first load as soon as the view exists; this also schedules the
        // refresh-indicator reset.
        onRefresh()
    }

    override fun getLayoutId(): Int = R.layout.fragment_reservation

    override fun getEmptyIconRes(): Int = R.drawable.ic_reservation_96dp

    override fun getEmptyTextRes(): Int = R.string.reservation_empty_text

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
