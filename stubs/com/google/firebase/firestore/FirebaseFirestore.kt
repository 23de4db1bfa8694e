// Stand-in for Firebase Cloud Firestore: an in-process document store shared by the whole process (only the members the app calls).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import com.google.firebase.functions.Callables
import com.google.firebase.postMain
import java.lang.reflect.Modifier
import java.security.SecureRandom
import java.util.Date
import java.util.TreeMap

class FirebaseFirestore private constructor() {
    fun collection(collectionPath: String) = CollectionReference(collectionPath)

    /** The store is the server itself: there is no local cache to clear. */
    fun clearPersistence(): Task<Void> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseFirestore()

        fun getInstance() = instance

        /** Empties the whole store and drops every snapshot listener. */
        internal fun clear() = synchronized(Store) {
            Store.docs.clear()
            Store.watches.clear()
        }
    }
}

class FirebaseFirestoreException(message: String) : FirebaseException(message)

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        internal val OVERWRITE = SetOptions(false)

        fun merge() = SetOptions(true)
    }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    fun remove()
}

open class Query internal constructor(
    internal val path: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val max: Long = Long.MAX_VALUE,
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun where(test: (Map<String, Any?>) -> Boolean) = Query(path, filters + test, orders, max)

    fun whereEqualTo(field: String, value: Any?) = where { same(valueAt(it, field), norm(value)) }

    /**
     * Any list is accepted, whether empty or long; Firestore rejects an empty in list and caps its
     * length.
     */
    fun whereIn(field: String, values: List<Any?>) = where { d -> values.any { same(valueAt(d, field), norm(it)) } }

    fun whereGreaterThan(field: String, value: Any) = where { (compare(valueAt(it, field), norm(value)) ?: 0) > 0 }

    fun orderBy(field: String, direction: Direction = Direction.ASCENDING) =
        Query(path, filters + { valueAt(it, field) != null }, orders + (field to direction), max)

    /**
     * Any number is taken, where Firestore rejects a limit of zero or less.
     */
    fun limit(limit: Long) = Query(path, filters, orders, limit)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(results())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        Store.watch(::results, { s -> s.documents.map { it.id to it.data } }, listener)

    internal fun results(): QuerySnapshot = synchronized(Store) {
        var found = Store.children(path).filter { (_, data) -> filters.all { it(data) } }
        for ((field, direction) in orders.reversed()) {
            found = found.sortedWith { a, b ->
                val order = compare(valueAt(a.second, field), valueAt(b.second, field)) ?: 0
                if (direction == Direction.DESCENDING) -order else order
            }
        }
        QuerySnapshot(found.take(max.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()).map { (id, data) -> QueryDocumentSnapshot(id, data) })
    }
}

class CollectionReference internal constructor(path: String) : Query(path) {
    fun document(documentPath: String) = DocumentReference("$path/$documentPath")

    fun add(data: Any): Task<DocumentReference> {
        val ref = document(autoId())
        ref.set(data)
        return Tasks.forResult(ref)
    }
}

class DocumentReference internal constructor(internal val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference("$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    fun set(data: Any): Task<Void> = set(data, SetOptions.OVERWRITE)

    fun set(data: Any, options: SetOptions): Task<Void> = Store.write(path) { old ->
        @Suppress("UNCHECKED_CAST")
        val fields = norm(data) as MutableMap<String, Any?>
        if (options.merge && old != null) old.also { merge(it, fields) } else fields
    }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        update(mapOf(field to value) + moreFieldsAndValues.toList().chunked(2).associate { it[0] as String to it[1] })

    fun update(data: Map<String, Any?>): Task<Void> = Store.write(path) { old ->
        old ?: throw FirebaseFirestoreException("NOT_FOUND: No document to update: $path")
        data.forEach { (field, value) -> setValueAt(old, field, norm(value)) }
        old
    }

    internal fun delete(): Task<Void> = Store.write(path) { null }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        Store.watch(::snapshot, { it.data }, listener)

    internal fun snapshot() = synchronized(Store) { DocumentSnapshot(id, Store.docs[path]) }
}

/** The documents by path ("users/u1/friends/f1"), and the live snapshot listeners. */
internal object Store {
    val docs = TreeMap<String, MutableMap<String, Any?>>()
    val watches = mutableListOf<Watch<*>>()

    fun children(collectionPath: String): List<Pair<String, Map<String, Any?>>> =
        docs.subMap("$collectionPath/", "$collectionPath/\uffff").entries
            .filter { it.key.indexOf('/', collectionPath.length + 1) < 0 }
            .map { it.key.substringAfterLast('/') to it.value }

    /** Applies a change to one document (null = absent) and lets the server and the listeners see it. */
    fun write(path: String, change: (MutableMap<String, Any?>?) -> MutableMap<String, Any?>?): Task<Void> {
        try {
            synchronized(this) {
                @Suppress("UNCHECKED_CAST")
                val result = change(docs[path]?.let { copy(it) as MutableMap<String, Any?> })
                if (result == null) docs.remove(path) else docs[path] = result
                // The server trigger runs here, on the calling thread inside the write and under
                // the store lock, so its own writes finish before this call returns; with Firebase
                // the write completes first and Cloud Functions react later on the server.
                Callables.onDocumentWritten(path)
            }
        } catch (e: FirebaseFirestoreException) {
            return Tasks.forException(e)
        }
        synchronized(this) { watches.toList() }.forEach { it.refresh() }
        return Tasks.forResult(null)
    }

    fun <T> watch(read: () -> T, content: (T) -> Any?, listener: EventListener<T>): ListenerRegistration =
        Watch(read, content, listener).also { synchronized(this) { watches.add(it) }; it.refresh() }
}

/** A snapshot listener: on the main thread it reads the current state and passes it on when it differs from the last one. */
internal class Watch<T>(
    private val read: () -> T,
    private val content: (T) -> Any?,
    private val listener: EventListener<T>,
) : ListenerRegistration {
    private var delivered = false
    private var last: Any? = null

    fun refresh() = postMain {
        if (synchronized(Store) { this !in Store.watches }) return@postMain
        val snapshot = read()
        val now = content(snapshot)
        if (delivered && now == last) return@postMain
        delivered = true
        last = now
        listener.onEvent(snapshot, null)
    }

    override fun remove() {
        synchronized(Store) { Store.watches.remove(this) }
    }
}

private val random = SecureRandom()

internal fun autoId() = String(CharArray(20) { "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"[random.nextInt(62)] })

/** Turns a written value into the form Firestore hands back: Long, Double, Timestamp, nested maps and lists. */
internal fun norm(value: Any?): Any? = when (value) {
    null, is String, is Boolean, is Timestamp, is GeoPoint -> value
    is Long, is Int, is Short, is Byte -> (value as Number).toLong()
    is Number -> value.toDouble()
    is Date -> Timestamp(value)
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) -> k.toString() to norm(v) }
    is Iterable<*> -> value.mapTo(ArrayList()) { norm(it) }
    is Array<*> -> value.mapTo(ArrayList()) { norm(it) }
    is Enum<*> -> value.name
    else -> value.javaClass.methods
        .filter { m ->
            m.parameterCount == 0 && m.declaringClass != Any::class.java && !Modifier.isStatic(m.modifiers) &&
                (m.name.length > 3 && m.name.startsWith("get") ||
                    m.name.length > 2 && m.name.startsWith("is") && m.returnType == Boolean::class.javaPrimitiveType)
        }
        .associateTo(LinkedHashMap<String, Any?>()) { m ->
            m.name.removePrefix("get").removePrefix("is").replaceFirstChar { it.lowercase() } to norm(m.invoke(value))
        }
}

internal fun copy(value: Any?): Any? = when (value) {
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) -> k as String to copy(v) }
    is List<*> -> value.mapTo(ArrayList()) { copy(it) }
    else -> value
}

internal fun valueAt(data: Map<String, Any?>?, field: String): Any? =
    field.split('.').fold(data as Any?) { map, key -> (map as? Map<*, *>)?.get(key) }

@Suppress("UNCHECKED_CAST")
private fun setValueAt(data: MutableMap<String, Any?>, field: String, value: Any?) {
    val keys = field.split('.')
    val parent = keys.dropLast(1).fold(data) { map, key ->
        map[key] as? MutableMap<String, Any?> ?: LinkedHashMap<String, Any?>().also { map[key] = it }
    }
    parent[keys.last()] = value
}

@Suppress("UNCHECKED_CAST")
private fun merge(into: MutableMap<String, Any?>, fields: Map<String, Any?>) {
    fields.forEach { (key, value) ->
        val old = into[key]
        if (value is Map<*, *> && old is MutableMap<*, *>) merge(old as MutableMap<String, Any?>, value as Map<String, Any?>)
        else into[key] = value
    }
}

private fun compare(a: Any?, b: Any?): Int? = when {
    a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
    a is Timestamp && b is Timestamp -> a.compareTo(b)
    a is String && b is String -> a.compareTo(b)
    a is Boolean && b is Boolean -> a.compareTo(b)
    else -> null
}

private fun same(a: Any?, b: Any?) = compare(a, b)?.let { it == 0 } ?: (a == b)
