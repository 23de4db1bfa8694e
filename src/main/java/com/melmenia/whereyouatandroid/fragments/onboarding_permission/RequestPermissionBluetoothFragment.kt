/*
 * Onboarding step that asks for Bluetooth runtime permissions and then hands over to the
 * notification step. On creation, tryToSkip moves ahead if Bluetooth is on and, on Android S and
 * later, BLUETOOTH_CONNECT is already held. Otherwise the Continue button either navigates
 * directly or launches requestPermissionLauncher. That launcher's callback starts BleConnector
 * only when every requested permission came back granted, and it navigates in both cases, so
 * tapping Continue always ends on the notification step.
 */
package com.melmenia.whereyouatandroid.fragments.onboarding_permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.ble.BleConnector
import com.melmenia.whereyouatandroid.databinding.FragmentRequestPermissionBluetoothBinding
import com.melmenia.whereyouatandroid.proximiomap.MainActivityHelpersNew

class RequestPermissionBluetoothFragment : Fragment(R.layout.fragment_request_permission_bluetooth) {

    private lateinit var binding: FragmentRequestPermissionBluetoothBinding

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created. The map has one entry per requested permission, so a single false skips
     * BleConnector.start but still navigates. For example, fine location refused while the three
     * Bluetooth permissions are granted gives one false.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsMap ->
            if (!permissionsMap.containsValue(false)) {
                BleConnector.start()
                goToNotificationFragment()
            } else {
                goToNotificationFragment()
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tryToSkip()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentRequestPermissionBluetoothBinding.bind(view).apply {
            lifecycleOwner = viewLifecycleOwner
        }

        binding.buttonContinue.setOnClickListener {
            // Ask BLE Connect permission if needed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Only BLUETOOTH_CONNECT decides the branch, but four permissions are requested
                // when it is missing. If CONNECT is already granted, scan, advertise and fine
                // location are not asked for here, and BleConnector is not started from this path.
                when {
                    ContextCompat.checkSelfPermission(
                        requireActivity(), Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED -> {
                        // Permission granted
                        goToNotificationFragment()
                    }

                    else -> {
                        requestPermissionLauncher.launch(arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_ADVERTISE,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ))
                    }
                }
            } else {
                // Not needed below Android S
                goToNotificationFragment()
            }
        }
    }

    /**
     * Skips only when both conditions hold: Bluetooth is reported enabled and, on S and later,
     * BLUETOOTH_CONNECT is granted. With Bluetooth off the screen stays even if the permission is
     * held. The inner when has no else branch, so a missing permission also leaves the user here.
     */
    private fun tryToSkip() {
        if (MainActivityHelpersNew.isBluetoothEnabled()) {
            // Bluetooth Enabled

            // Check for Connect Permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                when {
                    ContextCompat.checkSelfPermission(
                        requireActivity(), Manifest.permission.BLUETOOTH_CONNECT
                    ) == PackageManager.PERMISSION_GRANTED -> {
                        // Permission granted
                        goToNotificationFragment()
                    }
                }
            } else {
                // Not needed below Android S
                goToNotificationFragment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Navigate to next step NotificationFragment
     * */
    private fun goToNotificationFragment() {
        // Every outcome of the button handler and of the permission callback reaches this call, so
        // nothing on this screen holds the user back once Continue is tapped.
        findNavController().navigate(R.id.action_requestPermissionBluetoothFragment_to_requestPermissionNotificationFragment)
    }
}
