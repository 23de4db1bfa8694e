/*
 * Converts BLE messages to and from compact wire packets, and builds new messages. `create` fills
 * in a default time-to-live and turns UUIDs into protobuf IDs. `pdu` serializes a message and
 * raw-deflates it. `decodePdu` reverses that: it inflates the packet and then parses the protobuf.
 * Both sides must use raw deflate so that one side can read packets the other side writes.
 */
package com.melmenia.whereyouatandroid.ble.protobuf

import com.melmenia.whereyouatandroid.ble.bluetooth.BlePayloadType

import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.zip.Deflater
import java.util.zip.Inflater

import okio.ByteString

import unnamed.BleMessage
import unnamed.PBUUID

/**
 * A null id gets a new random UUID, so each created message carries a message ID.
 */
fun BleMessage.Companion.create(id: UUID?, payload_type: BlePayloadType, payload: ByteString, src_address: UUID): BleMessage {
    return BleMessage(
        PBUUID.create(id ?: UUID.randomUUID()),
        timeToLiveDefault,
        PBUUID.create(src_address),
        null,
        payload_type.value,
        payload
        )
}

val BleMessage.Companion.timeToLiveDefault: Int
    get() = 15

fun BleMessage.Companion.decodePdu(pdu: ByteArray): BleMessage {
    // Raw deflate (no zlib header)
    val decompresser = Inflater(true)
    val decompresserOutputStream = ByteArrayOutputStream()
    // It starts at the largest Int only so that the loop body runs at least once.
    var bufferSize = Int.MAX_VALUE
    val outputBuffer = ByteArray(512)

    decompresser.setInput(pdu)
    try {
        // Each pass inflates up to 512 bytes. The loop stops when inflate returns 0, meaning the
        // input is used up or the stream has finished.
        while (bufferSize != 0) {
            bufferSize = decompresser.inflate(outputBuffer)
            decompresserOutputStream.write(outputBuffer, 0, bufferSize)
        }
    } finally {
        // Runs even if inflate throws on bad data, so the Inflater's native memory is always
        // released.
        decompresser.end()
    }

    return BleMessage.ADAPTER.decode(decompresserOutputStream.toByteArray())
}

fun BleMessage.pdu(): ByteArray {

    val bytes = encode()

    val output = ByteArray(bytes.size+8)
    val compressor = Deflater(Deflater.DEFAULT_COMPRESSION, true)
    compressor.setInput(bytes)
    compressor.finish()
    val length = compressor.deflate(output)
    compressor.end()
    return output.copyOfRange(0, length)
}
