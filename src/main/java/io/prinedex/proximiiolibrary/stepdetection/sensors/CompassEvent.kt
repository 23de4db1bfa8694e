/*
 * Pairs a compass heading with the timestamp at which it was recorded.
 */
package io.prinedex.proximiiolibrary.stepdetection.sensors

data class CompassEvent(val timestamp: Long, val heading: Double)
