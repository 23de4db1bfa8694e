package com.melmenia.whereyouatandroid

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.SurfaceHolder
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.android.material.snackbar.Snackbar
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.databinding.ActivityScanNewBinding
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.utils.goToSettings
import com.melmenia.whereyouatandroid.utils.hasCameraPermission
import java.io.IOException

class ActivityScanNew : BaseActivity() {

    private lateinit var binding: ActivityScanNewBinding

    /**
     * After onCreate this is either "profile" or "friends"; it sets the back button label and is
     * passed on to ActivityShowQR.
     */
    private var source: String? = null

    /**
     * Raised after the first accepted detection so that later frames are dropped; it is lowered
     * again by onStart and by dismissing the failure dialog.
     */
    private var isIgnoreScanResult = false

    /**
     * Null until setupControls runs; a non-null value is what stops setupControls from building a
     * second camera and detector.
     */
    private var cameraSource: CameraSource? = null
    private lateinit var barcodeDetector: BarcodeDetector

    private var vibrator: Vibrator? = null


    companion object {
        /**
         * Intent extra key under which the scanned PublicProfile is passed to
         * ShowNewProfileActivity.
         */
        const val PUBLIC_PROFILE_RETURN = "PUBLIC_PROFILE_RETURN"
    }

    // Register the permissions callback, which handles the user's response to the
    // system permissions dialog.
    private val requestCameraPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // Camera permission is granted, continue the camera-related task...
                binding.containerPermissionMessage.visibility = View.GONE
                setupControls()
            } else {
                binding.containerPermissionMessage.visibility = View.VISIBLE
                // After a denial, shouldShowRequestPermissionRationale returns false when the
                // system will no longer show the dialog, so the stronger "must allow" message is
                // used in that case.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.CAMERA)
                ) {
                    showSnackBar(getString(R.string.must_allow_camera_permission))
                } else {
                    showSnackBar(getString(R.string.permission_denied))
                }

            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityScanNewBinding.inflate(layoutInflater)

        // Any value other than "profile", including a missing extra, falls back to "friends".
        source = intent.getStringExtra("source")
        if (source == "profile") {
            binding.buttonBack.text = "Profile"
        } else {
            source = "friends"
            binding.buttonBack.text = "Friends"
        }

        setContentView(binding.root)

        // The slide_right extra picks the direction of the entry animation; the My Codes button
        // opens ActivityShowQR with it set to true.
        if (intent.getBooleanExtra("slide_right", false))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        else
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)


        // VibratorManager exists only from API 31 (S), so older devices fetch the Vibrator service
        // directly.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                this.getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }

        binding.buttonBack.setOnClickListener { finish() }
        // Finishes this screen before starting ActivityShowQR and passes the same source value on.
        binding.buttonMyCodes.setOnClickListener {
            finish()
            val intent = Intent(this, ActivityShowQR::class.java)
            intent.putExtra("source", source)
            intent.putExtra("slide_right", true)
            startActivity(intent)
        }
        binding.buttonSettings.setOnClickListener { goToSettings() }
    }

    /**
     * Shows a long snackbar, and when isGoToSetting is true adds an action that opens settings;
     * every call in this class leaves it false.
     */
    private fun showSnackBar(title: String, isGoToSetting: Boolean = false) {
        val snackBar = Snackbar.make(binding.clParentConteiner, title, Snackbar.LENGTH_LONG)

        if (isGoToSetting)
            snackBar.setAction(getString(R.string.to_setting)){ goToSettings() }

        snackBar.show()
    }


    private fun setupControls() {

        // Both onStart and the permission callback call this, so an existing cameraSource turns
        // repeat calls into a no-op and keeps a single detector and surface callback.
        if(cameraSource != null) return

        binding.cameraSurfaceView.visibility = View.VISIBLE

        // Every barcode format is accepted; the content check in receiveDetections does the
        // filtering.
        barcodeDetector = BarcodeDetector.Builder(this)
            .setBarcodeFormats(Barcode.ALL_FORMATS)
            .build()

        cameraSource = CameraSource.Builder(this, barcodeDetector)
            .setRequestedPreviewSize(1920, 1080)
            .setAutoFocusEnabled(true)
            .build()

        binding.cameraSurfaceView.holder.addCallback(object : SurfaceHolder.Callback {

            // Both surface creation and size changes try to start the camera on this holder; an
            // IOException is only logged, which leaves the preview blank.
            override fun surfaceCreated(holder: SurfaceHolder) {
                try {
                    cameraSource?.start(holder)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                try {
                    cameraSource?.start(holder)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // Stops the camera when the surface goes away; surfaceCreated starts it again when the
            // surface comes back.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                cameraSource?.stop()
            }

        })

        /*
           Set the barcode detector processor
           this handles detections made by the device
        */
        barcodeDetector.setProcessor(object : Detector.Processor<Barcode> {
            override fun release() {
                Toast.makeText(applicationContext, "Scanner has been closed", Toast.LENGTH_SHORT).show()
            }

            override fun receiveDetections(detections: Detector.Detections<Barcode>) {

                if (isIgnoreScanResult)
                    return

                detections.apply {
                    // get detections from the incoming frame
                    val barcodes = detectedItems

                    // Frames with zero or several codes are skipped, so a scan is taken only when
                    // exactly one barcode is in view.
                    if (barcodes.size() != 1)
                        return

                    vibrate()
                    // The flag is raised before the content is checked, so even a non-wya code
                    // blocks scanning until the failure dialog closes. A null rawValue leaves it
                    // raised until the next onStart.
                    isIgnoreScanResult = true

                    barcodes.valueAt(0)?.rawValue?.toString()?.apply {

                        if (!this.contains("wya://")) {
                            runOnUiThread { showFailedDialog() }
                            return
                        }
                        val userName = this.substringAfter("wya://")
                        // The progress bar and the lookup are started on the main thread because
                        // this callback runs on the detector's thread.
                        runOnUiThread {
                            showProgressBar()
                            PublicProfileModel.getPublicProfileByUsername(userName)
                            { publicProfile, e ->
                                hideProgressBar()
                                // A null profile, whatever the cause, leads to the default
                                // no-connection dialog.
                                if (publicProfile != null) {
                                    // On success the flag stays raised, so no scans are handled
                                    // until onStart lowers it when the user comes back to this
                                    // screen.
                                    openAddingFriendActivityForResult(publicProfile)
                                } else {
                                    showFailedDialog()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // Checked on every start, so a permission granted in settings while the user was away is
        // picked up on return.
        val hasPerms = hasCameraPermission()

        if (hasPerms) {
            binding.containerPermissionMessage.visibility = View.GONE
            setupControls()
        } else {
            // The permission message stays visible while the system dialog is up; the launcher
            // callback hides it if access is granted.
            requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            binding.containerPermissionMessage.visibility = View.VISIBLE
        }

        // Re-enables scanning each time the screen starts again, for example after returning from
        // the profile screen.
        isIgnoreScanResult = false
    }

    //region PROGRESS BAR
    private fun showProgressBar() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        binding.progressBar.visibility = View.GONE
    }
    //endregion


    private fun vibrate() {
        // A 200 ms one-shot pulse at default amplitude marks an accepted scan.
        vibrator?.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the camera and its detector even if surfaceDestroyed did not run first.
        cameraSource?.release()
    }

    private fun showFailedDialog(
        title: String = getString(R.string.no_connection),
        subtitle: String = getString(
            R.string.unable_load_scan_result
        )
    ) {
        showDialogIsSuccessful(
            this,
            ResourcesCompat.getDrawable(this.resources, R.drawable.ic_error, null),
            title,
            subtitle
        ) {
            // Dismissing the dialog lifts the scan block, so the camera, which is still running,
            // can read the next code.
            isIgnoreScanResult = false
        }
    }

    private fun openAddingFriendActivityForResult(userProfile: PublicProfile) {

        // Uses plain startActivity, so no result comes back here; scanning resumes through onStart
        // when the user returns.
        val intent = Intent(this, ShowNewProfileActivity::class.java)
        intent.putExtra(PUBLIC_PROFILE_RETURN, userProfile)
        startActivity(intent)
    }

}
