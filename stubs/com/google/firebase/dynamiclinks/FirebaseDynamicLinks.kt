// Stand-in for Firebase Dynamic Links: the link an app was opened with is the intent's data.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {
    /** Null when the intent carries no link. */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> = Tasks.forResult(intent.data?.let { PendingDynamicLinkData(it) })

    companion object {
        private val instance = FirebaseDynamicLinks()

        fun getInstance() = instance
    }
}

class PendingDynamicLinkData internal constructor(val link: Uri?)
