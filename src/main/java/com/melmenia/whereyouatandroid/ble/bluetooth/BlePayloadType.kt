package com.melmenia.whereyouatandroid.ble.bluetooth

import kotlin.jvm.JvmStatic

enum class BlePayloadType(val value: Int) {
    updatedConfiguration(1),
    location(2),
    sos(3),
    meetingPoint(4),
    deleteMeetingPoint(5);

    companion object {
        /**
         * Get a payload type from a given value
         * @param value: Integer value corresponding to a payload type
         * @return [BlePayloadType] corresponding to a given [value] or null if not found
         */
        @JvmStatic
        fun fromValue(value: Int): BlePayloadType? {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }
}
