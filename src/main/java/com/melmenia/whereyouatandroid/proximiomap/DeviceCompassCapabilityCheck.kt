package com.melmenia.whereyouatandroid.proximiomap

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.core.content.ContextCompat

/**
 * Returns false when there is no sensor manager. Once a gyroscope is found, the accelerometer and
 * magnetometer pair is never considered.
 */
fun deviceHasCompassCapability(context: Context): Boolean {
    val sensorManager: SensorManager? = ContextCompat.getSystemService(context, SensorManager::class.java)
    sensorManager?.let {
        it.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.also {
            return true
        }

        // With a gyroscope present, only the orientation sensor is considered.
        if (it.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            @Suppress("DEPRECATION")
            return it.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null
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
