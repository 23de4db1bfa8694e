/*
 * Carries a BLE message with an identifier, a time to live, source and destination PBUUID
 * addresses, a payload type and payload bytes, and converts it to and from proto3 bytes through
 * the companion ADAPTER. Every field is optional and falls back to its identity value, 0, null or
 * empty bytes, both in the constructor and in decode. encodedSize and both encode methods skip
 * fields holding those values, so a default field leaves no bytes and decodes back to the same
 * default. Unrecognised tags are kept in unknownFields and written after the known fields.
 */
package unnamed

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * No field is required; destination_address lacks the OMIT_IDENTITY label the others carry, and
 * the adapter writes it without a default check.
 */
class BleMessage(
        @field:WireField(
        tag = 1,
        adapter = "PBUUID#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY
        )
        val identifier: PBUUID? = null,

        @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        jsonName = "timeToLive",
        label = WireField.Label.OMIT_IDENTITY
        )
        val time_to_live: Int = 0,

        @field:WireField(
        tag = 3,
        adapter = "PBUUID#ADAPTER",
        jsonName = "sourceAddress",
        label = WireField.Label.OMIT_IDENTITY
        )
        val source_address: PBUUID? = null,

        @field:WireField(
        tag = 4,
        adapter = "PBUUID#ADAPTER",
        jsonName = "destinationAddress"
        )
        val destination_address: PBUUID? = null,

        @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        jsonName = "payloadType",
        label = WireField.Label.OMIT_IDENTITY
        )
        val payload_type: Int = 0,

        @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        label = WireField.Label.OMIT_IDENTITY
        )
        val payload: ByteString = ByteString.EMPTY,
        unknownFields: ByteString = ByteString.EMPTY
        ) : Message<BleMessage, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN
            )
    /**
     * Always throws; altered instances are built with copy instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BleMessage) return false
        // Unknown bytes take part in equality, so otherwise identical messages decoded from
        // streams with different extra tags compare unequal.
        if (unknownFields != other.unknownFields) return false
        if (identifier != other.identifier) return false
        if (time_to_live != other.time_to_live) return false
        if (source_address != other.source_address) return false
        if (destination_address != other.destination_address) return false
        if (payload_type != other.payload_type) return false
        if (payload != other.payload) return false
        return true
    }

    override fun hashCode(): Int {
        // Cached in the base Message field with 0 meaning not computed, so a result of exactly 0
        // is recomputed each time; absent PBUUID fields contribute 0.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (identifier?.hashCode() ?: 0)
            result = result * 37 + time_to_live.hashCode()
            result = result * 37 + (source_address?.hashCode() ?: 0)
            result = result * 37 + (destination_address?.hashCode() ?: 0)
            result = result * 37 + payload_type.hashCode()
            result = result * 37 + payload.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        if (identifier != null) result += "identifier=$identifier"
        // The two ints and the payload are always printed, even at 0 or empty, while null PBUUID
        // fields are left out.
        result += "time_to_live=$time_to_live"
        if (source_address != null) result += "source_address=$source_address"
        if (destination_address != null) result += "destination_address=$destination_address"
        result += "payload_type=$payload_type"
        result += "payload=$payload"
        return result.joinToString(prefix = "BleMessage{", separator = ", ", postfix = "}")
    }

    fun copy(
            identifier: PBUUID? = this.identifier,
            time_to_live: Int = this.time_to_live,
            source_address: PBUUID? = this.source_address,
            destination_address: PBUUID? = this.destination_address,
            payload_type: Int = this.payload_type,
            payload: ByteString = this.payload,
            unknownFields: ByteString = this.unknownFields
            ): BleMessage = BleMessage(identifier, time_to_live, source_address, destination_address, payload_type,
            payload, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<BleMessage> = object : ProtoAdapter<BleMessage>(
                FieldEncoding.LENGTH_DELIMITED,
                BleMessage::class,
                "type.googleapis.com/BleMessage",
                Syntax.PROTO_3,
                null,
                "BleMessage.proto"
                ) {
            // Fields equal to their default add no size; e.g. time_to_live 0 and payload_type 5
            // add only tag 5 and its one-byte varint, two bytes in all.
            override fun encodedSize(value: BleMessage): Int {
                var size = value.unknownFields.size
                if (value.identifier != null) size += PBUUID.ADAPTER.encodedSizeWithTag(1, value.identifier)
                if (value.time_to_live != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.time_to_live)
                if (value.source_address != null) size += PBUUID.ADAPTER.encodedSizeWithTag(3, value.source_address)
                // No null guard here; encodedSizeWithTag counts nothing for a null value, so an
                // absent destination still adds no bytes.
                size += PBUUID.ADAPTER.encodedSizeWithTag(4, value.destination_address)
                if (value.payload_type != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.payload_type)
                if (value.payload != ByteString.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(6, value.payload)
                return size
            }

            override fun encode(writer: ProtoWriter, value: BleMessage) {
                if (value.identifier != null) PBUUID.ADAPTER.encodeWithTag(writer, 1, value.identifier)
                if (value.time_to_live != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.time_to_live)
                if (value.source_address != null) PBUUID.ADAPTER.encodeWithTag(writer, 3, value.source_address)
                // The same unguarded call, where a null destination writes no tag.
                PBUUID.ADAPTER.encodeWithTag(writer, 4, value.destination_address)
                if (value.payload_type != 0) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.payload_type)
                if (value.payload != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.payload)
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: BleMessage) {
                // The reverse writer builds output from the end, so calls run from the unknown
                // bytes down to tag 1 to yield the forward tag order.
                writer.writeBytes(value.unknownFields)
                if (value.payload != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.payload)
                if (value.payload_type != 0) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.payload_type)
                PBUUID.ADAPTER.encodeWithTag(writer, 4, value.destination_address)
                if (value.source_address != null) PBUUID.ADAPTER.encodeWithTag(writer, 3, value.source_address)
                if (value.time_to_live != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.time_to_live)
                if (value.identifier != null) PBUUID.ADAPTER.encodeWithTag(writer, 1, value.identifier)
            }

            override fun decode(reader: ProtoReader): BleMessage {
                var identifier: PBUUID? = null
                var time_to_live: Int = 0
                var source_address: PBUUID? = null
                var destination_address: PBUUID? = null
                var payload_type: Int = 0
                var payload: ByteString = ByteString.EMPTY
                // Locals start at the constructor defaults, so any tag missing from the stream
                // yields the same value a fresh instance would hold; a repeated tag overwrites the
                // earlier value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> identifier = PBUUID.ADAPTER.decode(reader)
                        2 -> time_to_live = ProtoAdapter.INT32.decode(reader)
                        3 -> source_address = PBUUID.ADAPTER.decode(reader)
                        4 -> destination_address = PBUUID.ADAPTER.decode(reader)
                        5 -> payload_type = ProtoAdapter.INT32.decode(reader)
                        6 -> payload = ProtoAdapter.BYTES.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return BleMessage(
                        identifier = identifier,
                        time_to_live = time_to_live,
                        source_address = source_address,
                        destination_address = destination_address,
                        payload_type = payload_type,
                        payload = payload,
                        unknownFields = unknownFields
                        )
            }

            // Each present PBUUID is redacted through its adapter and null ones stay null; unknown
            // bytes are dropped, while the ints and payload pass through unchanged.
            override fun redact(value: BleMessage): BleMessage = value.copy(
                    identifier = value.identifier?.let(PBUUID.ADAPTER::redact),
                    source_address = value.source_address?.let(PBUUID.ADAPTER::redact),
                    destination_address = value.destination_address?.let(PBUUID.ADAPTER::redact),
                    unknownFields = ByteString.EMPTY
                    )
        }

        private const val serialVersionUID: Long = 0L
    }
}
