/*
 * Holds a delete-point message. Its companion ADAPTER does all protobuf sizing, encoding, decoding
 * and redaction for it, and hands each id to PBUUID.ADAPTER. Decoding builds the values tag by tag
 * and passes them to the constructor, while encoding reads them back from the properties. equals
 * and hashCode cover point_id, receivers_ids and unknownFields, while toString leaves out
 * unknownFields.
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
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.redactElements
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Proto3 message: the id of a deleted meeting point and the hashed ids of the users it was meant
 * for. A null point_id and an empty list are left off the wire.
 */
class BleMessageDeletePoint(
        @field:WireField(
        tag = 1,
        adapter = "PBUUID#ADAPTER",
        jsonName = "pointId",
        label = WireField.Label.OMIT_IDENTITY
        )
        val point_id: PBUUID? = null,
        receivers_ids: List<PBUUID> = emptyList(),
        unknownFields: ByteString = ByteString.EMPTY
        ) : Message<BleMessageDeletePoint, Nothing>(ADAPTER, unknownFields) {

    /**
     * Repeated message field: each id is written as its own tag-2 entry, in list order.
     */
    @field:WireField(
            tag = 2,
            adapter = "PBUUID#ADAPTER",
            jsonName = "receiversIds",
            label = WireField.Label.REPEATED
            )
    /**
     * Every method here reads this property, not the constructor argument.
     */
    val receivers_ids: List<PBUUID> = immutableCopyOf("receivers_ids", receivers_ids)

    @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN
            )
    /**
     * Always throws. Use copy to derive a changed message.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BleMessageDeletePoint) return false
        // Unknown bytes count, so two messages with the same ids but different unrecognised fields
        // are not equal.
        if (unknownFields != other.unknownFields) return false
        if (point_id != other.point_id) return false
        if (receivers_ids != other.receivers_ids) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is cached in super.hashCode, with 0 meaning not yet computed. A hash that
        // really is 0 is recomputed on every call.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + (point_id?.hashCode() ?: 0)
            result = result * 37 + receivers_ids.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Empty parts are skipped, so a message with no point and no receivers prints
        // BleMessageDeletePoint{}.
        if (point_id != null) result += "point_id=$point_id"
        if (receivers_ids.isNotEmpty()) result += "receivers_ids=$receivers_ids"
        return result.joinToString(prefix = "BleMessageDeletePoint{", separator = ", ", postfix = "}")
    }

    fun copy(
            point_id: PBUUID? = this.point_id,
            receivers_ids: List<PBUUID> = this.receivers_ids,
            unknownFields: ByteString = this.unknownFields
            ): BleMessageDeletePoint = BleMessageDeletePoint(point_id, receivers_ids, unknownFields)

    companion object {
        // JvmField exposes ADAPTER as a plain static field for Java callers.
        @JvmField
        val ADAPTER: ProtoAdapter<BleMessageDeletePoint> = object : ProtoAdapter<BleMessageDeletePoint>(
                FieldEncoding.LENGTH_DELIMITED,
                BleMessageDeletePoint::class,
                "type.googleapis.com/BleMessageDeletePoint",
                Syntax.PROTO_3,
                null,
                "BleMessageDeletePoint.proto"
                ) {
            override fun encodedSize(value: BleMessageDeletePoint): Int {
                var size = value.unknownFields.size
                if (value.point_id != null) size += PBUUID.ADAPTER.encodedSizeWithTag(1, value.point_id)
                // An empty list adds nothing, so a message with only a point_id costs its tag-1
                // bytes plus any unknown bytes.
                size += PBUUID.ADAPTER.asRepeated().encodedSizeWithTag(2, value.receivers_ids)
                return size
            }

            override fun encode(writer: ProtoWriter, value: BleMessageDeletePoint) {
                if (value.point_id != null) PBUUID.ADAPTER.encodeWithTag(writer, 1, value.point_id)
                PBUUID.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.receivers_ids)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter builds the output from the end. The steps therefore run in
            // reverse, giving the same byte order as the forward encode: field 1, field 2, then
            // the unknown bytes.
            override fun encode(writer: ReverseProtoWriter, value: BleMessageDeletePoint) {
                writer.writeBytes(value.unknownFields)
                PBUUID.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.receivers_ids)
                if (value.point_id != null) PBUUID.ADAPTER.encodeWithTag(writer, 1, value.point_id)
            }

            override fun decode(reader: ProtoReader): BleMessageDeletePoint {
                var point_id: PBUUID? = null
                val receivers_ids = mutableListOf<PBUUID>()
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If tag 1 appears more than once, the last value wins.
                        1 -> point_id = PBUUID.ADAPTER.decode(reader)
                        // Each tag-2 entry appends one id, keeping wire order.
                        2 -> receivers_ids.add(PBUUID.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return BleMessageDeletePoint(
                        point_id = point_id,
                        receivers_ids = receivers_ids,
                        unknownFields = unknownFields
                        )
            }

            // Each id is passed through PBUUID.ADAPTER.redact, and the unknown bytes are dropped.
            override fun redact(value: BleMessageDeletePoint): BleMessageDeletePoint = value.copy(
                    point_id = value.point_id?.let(PBUUID.ADAPTER::redact),
                    receivers_ids = value.receivers_ids.redactElements(PBUUID.ADAPTER),
                    unknownFields = ByteString.EMPTY
                    )
        }

        private const val serialVersionUID: Long = 0L
    }
}
