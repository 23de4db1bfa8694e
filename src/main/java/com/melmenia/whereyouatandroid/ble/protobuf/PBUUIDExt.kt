/*
 * Converts between Java UUIDs and protobuf IDs that hold 16 big-endian bytes: most significant
 * bits first, then least significant bits.
 */
package com.melmenia.whereyouatandroid.ble.protobuf

import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.UUID

import okio.ByteString.Companion.toByteString

import unnamed.PBUUID

val PBUUID.uuid: UUID?
    get() {
        // Fewer than 16 bytes makes the second read underflow, which is caught so the getter
        // returns null. Any bytes after the first 16 are ignored.
        try {
            val bb: ByteBuffer = ByteBuffer.wrap(value_.toByteArray())
            return UUID(bb.long, bb.long)
        } catch (e: Exception) {}
        return null
    }

fun PBUUID.Companion.create(uuid: UUID): PBUUID {
    val bb: ByteBuffer = ByteBuffer.wrap(ByteArray(16))
    bb.putLong(uuid.mostSignificantBits)
    bb.putLong(uuid.leastSignificantBits)
    (bb as Buffer).rewind() // reset position so the whole buffer is read
    return PBUUID(bb.toByteString())
}
