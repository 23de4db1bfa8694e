// Stand-in for Firebase Cloud Functions' callable client: each call runs its server function (Callables) as the signed-in user.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.postMain
import org.json.JSONArray
import org.json.JSONObject

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        fun getInstance() = instance
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> {
        val callerId = FirebaseAuth.getInstance().uid
        val sent = plain(data)
        val result = TaskCompletionSource<HttpsCallableResult>()
        // Runs the function in-process through Callables, not over HTTPS as the SDK does.
        postMain {
            try {
                result.setResult(HttpsCallableResult(Callables.call(name, sent, callerId)))
            } catch (e: FirebaseFunctionsException) {
                result.setException(e)
            }
        }
        return result.task
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

/**
 * Holds only a message; the SDK's version also has a code and details.
 */
class FirebaseFunctionsException internal constructor(message: String) : FirebaseException(message)

/** The data as it reaches the server: JSON objects and arrays become maps and lists. */
private fun plain(value: Any?): Any? = when (value) {
    JSONObject.NULL -> null
    is JSONObject -> value.keys().asSequence().associateWith { plain(value.get(it)) }
    is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
    is Map<*, *> -> value.entries.associate { (k, v) -> k.toString() to plain(v) }
    is Iterable<*> -> value.map { plain(it) }
    else -> value
}
