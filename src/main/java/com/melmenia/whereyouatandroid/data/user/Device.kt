/*
 * Wraps a device token that may be null.
 */
package com.melmenia.whereyouatandroid.data.user

data class Device(val deviceToken: String?)
