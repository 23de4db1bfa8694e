/*
 * Serializes the configuration message, compresses it with raw deflate (no zlib header) and
 * returns just the compressed bytes that were produced.
 */
package com.melmenia.whereyouatandroid.ble.protobuf

import java.util.zip.Deflater

import unnamed.BleConfiguration

fun BleConfiguration.pdu(): ByteArray {

    val bytes = encode()

    val output = ByteArray(bytes.size+8)
    val compressor = Deflater(Deflater.DEFAULT_COMPRESSION, true)
    compressor.setInput(bytes)
    compressor.finish()
    val length = compressor.deflate(output)
    compressor.end()
    return output.copyOfRange(0, length)
}
