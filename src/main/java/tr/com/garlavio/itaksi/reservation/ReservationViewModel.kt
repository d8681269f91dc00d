/*
 * Loads and deletes reservations through the repository inside viewModelScope and exposes the
 * outcome as read-only LiveData of UiState.
 */
package tr.com.garlavio.itaksi.reservation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.launch

class ReservationViewModel @Inject constructor(
    private val reservationRepository: ReservationRepository
) : ViewModel() {

    private val reservationState = MutableLiveData<UiState>()
    val state: LiveData<UiState> get() = reservationState

    sealed class UiState {
        data class Success(val reservations: List<ReservationRaw>) : UiState()
        object Loading : UiState()
        object Failure : UiState()
    }

    fun deleteReservation(id: String?) {
        viewModelScope.launch {
            // A null id skips both the delete and the reload.
            if (id != null) {
                reservationRepository.delete(id)
                // The reload starts only after delete returns, because delete suspends until the
                // request completes or fails.
                getReservations()
            }
        }
    }

    fun getReservations() {
        viewModelScope.launch {
            // Loading is published before the request so the fragment shows progress; the
            // repository turns errors into an empty list, so this path ends in Success.
            reservationState.value = UiState.Loading
            val reservations = reservationRepository.getReservations()

            reservationState.value =
                UiState.Success(reservations.sortedWith(ReservationTimeComparator()))

        }
    }
}
