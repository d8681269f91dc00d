/*
 * Runs the join request in viewModelScope and publishes the outcome as a JoinState through
 * LiveData for the fragment to observe.
 */
package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class JoinRideViewModel @Inject constructor(private val joinRideRepository: JoinRideRepository) : ViewModel() {
    private val joinState = MutableLiveData<JoinState>()

    /**
     * Joined carries the id so the screen can continue with it; Error and Retry are singletons,
     * matched by equality in the observer.
     */
    sealed class JoinState {
        data class Joined(val transferId: String) : JoinState()
        object Error : JoinState()
        object Retry : JoinState()
    }

    fun getStateLiveData(): LiveData<JoinState> = joinState

    fun joinRide(transferId: String) {
        viewModelScope.launch {
            val res = joinRideRepository.joinRide(transferId)
            if (res) {
                joinState.setValue(JoinState.Joined(transferId))
            } else {
                // Show the error, then let the scanner try again after a pause
                joinState.setValue(JoinState.Error)
                // The two-second pause keeps the error message visible before Retry makes the
                // fragment scan again.
                delay(2000)
                joinState.setValue(JoinState.Retry)
            }
        }
    }
}
