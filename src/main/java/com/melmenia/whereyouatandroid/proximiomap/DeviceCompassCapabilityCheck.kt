package com.melmenia.whereyouatandroid.proximiomap

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.core.content.ContextCompat

/**
 * Returns false when there is no sensor manager. A rotation vector sensor, a gyroscope with the
 * orientation sensor, or the accelerometer and magnetometer pair each make a compass.
 */
fun deviceHasCompassCapability(context: Context): Boolean {
    val sensorManager: SensorManager? = ContextCompat.getSystemService(context, SensorManager::class.java)
    sensorManager?.let {
        it.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.also {
            return true
        }

        // With a gyroscope present, the orientation sensor is considered first.
        @Suppress("DEPRECATION")
        if (it.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null && it.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
            return true
        }

        // The second approach to detect a compass includes combining the accelerometer and magnetometer sensors.
        val accelerometer = it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val geomagneticField = it.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

        if (accelerometer != null && geomagneticField != null) {
            return true
        }
    }

    return false
}
