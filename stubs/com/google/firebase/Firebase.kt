// Stand-in for Firebase's common classes: the Firebase entry object and the base exceptions (only the members the app calls).
package com.google.firebase

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.melmenia.whereyouatandroid.WhereYouAtApplication

object Firebase

open class FirebaseException(message: String) : Exception(message)

class FirebaseTooManyRequestsException(message: String) : FirebaseException(message)

/** Firebase hands results and events to the main thread. */
internal fun postMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

internal val appContext: Context
    get() = WhereYouAtApplication.appContext
