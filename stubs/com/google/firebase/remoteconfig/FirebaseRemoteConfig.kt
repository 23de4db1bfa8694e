// Stand-in for Firebase Remote Config: one process-wide config of defaults, published values and the values activated from them.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.FirebaseException
import com.google.firebase.postMain

val Firebase.remoteConfig: FirebaseRemoteConfig get() = FirebaseRemoteConfig.getInstance()

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val published = HashMap<String, String>()
    private val active = HashMap<String, String>()
    private var fetched: Map<String, String>? = null
    private val listeners = mutableListOf<ConfigUpdateListener>()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        synchronized(this) { defaults.forEach { (key, value) -> this.defaults[key] = value.toString() } }
        return Tasks.forResult(null)
    }

    /** True when fetched values were waiting and now are the active ones. */
    fun activate(): Task<Boolean> = synchronized(this) {
        val values = fetched ?: return Tasks.forResult(false)
        fetched = null
        active.clear()
        active.putAll(values)
        Tasks.forResult(true)
    }

    /** Fetches the published values and makes them the ones read. */
    fun fetchAndActivate(): Task<Boolean> {
        synchronized(this) { fetched = HashMap(published) }
        return activate()
    }

    fun getString(key: String): String = synchronized(this) { active[key] ?: defaults[key] ?: "" }

    fun getLong(key: String) = getString(key).let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() ?: 0L }

    fun getDouble(key: String) = getString(key).toDoubleOrNull() ?: 0.0

    fun getBoolean(key: String) = getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener): ConfigUpdateListenerRegistration {
        synchronized(this) { listeners.add(listener) }
        return ConfigUpdateListenerRegistration { synchronized(this) { listeners.remove(listener) } }
    }

    /**
     * The console publishing a new config: the given values replace the published ones (null removes a key), the new
     * config is fetched, and each update listener hears which keys now differ from the active values.
     */
    fun publish(values: Map<String, Any?>) {
        val keys = synchronized(this) {
            values.forEach { (key, value) -> if (value == null) published.remove(key) else published[key] = value.toString() }
            fetched = HashMap(published)
            (active.keys + published.keys).filter { active[it] != published[it] }.toSet()
        }
        if (keys.isEmpty()) return
        synchronized(this) { listeners.toList() }.forEach { postMain { it.onUpdate(ConfigUpdate(keys)) } }
    }

    companion object {
        private var instance = FirebaseRemoteConfig()

        fun getInstance() = instance

        /** Forgets every value and listener, as a new process would. */
        internal fun clear() {
            instance = FirebaseRemoteConfig()
        }
    }
}

class ConfigUpdate internal constructor(val updatedKeys: Set<String>)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)

    fun onError(error: FirebaseRemoteConfigException)
}

fun interface ConfigUpdateListenerRegistration {
    fun remove()
}

class FirebaseRemoteConfigException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { UNKNOWN }
}
