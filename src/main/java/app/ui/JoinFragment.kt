/*
 * Scans barcodes with the camera and uses the decoded text as a transfer id to join a ride. Once
 * the view exists, it gets JoinRideViewModel from the injected factory and observes its state. It
 * then either starts scanning or asks for camera permission under request code 1298, and a grant
 * also starts scanning. Each decoded text goes to joinRide. Joined hands the id to the hosting
 * MainActivity, Error shows a snackbar, and the later Retry restarts the one-shot decode.
 */
package app.ui

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.ui.JoinRideViewModel.JoinState
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.ViewfinderView
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import tr.com.garlavio.itaksi.main.MainActivity
import tr.gov.ibb.itaksi.R

class JoinFragment : DaggerFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * The only permission needed for the preview; it is checked, requested and reported back under
     * code 1298.
     */
    private var cameraPermissions = arrayOf(Manifest.permission.CAMERA)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onViewCreated before that method can call startScanning, so the decode callback
     * can forward to it.
     */
    private lateinit var joinRideViewModel: JoinRideViewModel

    private val resultCallback = object : BarcodeCallback {
        // Runs at most once per decodeSingle call. A null text is dropped, and nothing arms a new
        // decode in that case.
        override fun barcodeResult(result: BarcodeResult) {
            println("BarcodeResult: $result")
            if (result.text != null) {
                val transferId = result.text
                joinRideViewModel.joinRide(transferId)
            }
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = JoinFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_join_ride,
            container,
            false
        )
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera while the fragment is not in the foreground; onResume reopens it.
        requireView().findViewById<BarcodeView>(R.id.zxing_barcode_surface).pause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the fixed code and the CAMERA array on, so EasyPermissions calls back
        // onPermissionsGranted or onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(1298, cameraPermissions, grantResults, this)
    }

    override fun onResume() {
        requireView().findViewById<BarcodeView>(R.id.zxing_barcode_surface).resume()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        joinRideViewModel = ViewModelProviders.of(this, viewModelFactory).get(JoinRideViewModel::class.java)
        // Tied to the view lifecycle, so requireView calls in the observer run only while the view
        // exists.
        joinRideViewModel.getStateLiveData().observe(viewLifecycleOwner, object : Observer<JoinState> {
            override fun onChanged(state: JoinState?) {
                // Error only shows a message; the Retry the view model sends two seconds later is
                // what rescans.
                if (state == JoinState.Error) {
                    Snackbar.make(requireView().findViewById<ConstraintLayout>(R.id.rootView), getString(R.string.join_error), Snackbar.LENGTH_LONG).show()
                } else if (state is JoinState.Joined) {
                    (requireActivity() as MainActivity).startRiderJoin((state as JoinState.Joined).transferId)
                } else if (state == JoinState.Retry) {
                    startScanning()
                }
            }
        })
        if (EasyPermissions.hasPermissions(requireContext(), *cameraPermissions)) {
            startScanning()
        } else {
            // The dialog answer arrives through onRequestPermissionsResult, and scanning waits for
            // onPermissionsGranted.
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, 1298, *cameraPermissions).build()
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 1298 && perms.contains(Manifest.permission.CAMERA)) {
            startScanning()
        }
    }

    /**
     * After a denial no decode is armed and the permission is not requested again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Turns on continuous focus, opens the preview, links the viewfinder overlay to it and arms a
     * single decode. It is called again for every Retry because decodeSingle delivers one result
     * per call.
     */
    private fun startScanning() {
        timber.log.Timber.i("Scanning started")
        requireView().findViewById<BarcodeView>(R.id.zxing_barcode_surface).cameraSettings.isContinuousFocusEnabled = true
        requireView().findViewById<BarcodeView>(R.id.zxing_barcode_surface).resume()
        requireView().findViewById<ViewfinderView>(R.id.zxing_viewfinder_view).setCameraPreview(requireView().findViewById<BarcodeView>(R.id.zxing_barcode_surface))
        requireView().findViewById<BarcodeView>(R.id.zxing_barcode_surface).decodeSingle(resultCallback)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
