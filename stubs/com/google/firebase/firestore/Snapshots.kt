// Stand-in for Firebase Cloud Firestore's snapshots and GeoPoint: read-only copies of the store's documents.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(val id: String, fields: Map<String, Any?>?) {
    @Suppress("UNCHECKED_CAST")
    private val fields = copy(fields) as Map<String, Any?>?

    /** The document's fields (numbers as Long or Double, dates as Timestamp), null when it does not exist. */
    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>? get() = copy(fields) as Map<String, Any>?

    fun exists() = fields != null

    /** A field by name or dotted path ("marketing.personalisedPushes"). */
    operator fun get(field: String): Any? = copy(valueAt(fields, field))
}

class QueryDocumentSnapshot internal constructor(id: String, fields: Map<String, Any?>) : DocumentSnapshot(id, fields)

class QuerySnapshot internal constructor(private val found: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = found

    override fun iterator() = found.iterator()
}

data class GeoPoint(val latitude: Double, val longitude: Double)
