/*
 * Wraps one bytes field and converts it to and from protobuf through the companion ADAPTER, which
 * BleMessagePoint uses for its floor and receiver ids. Encode skips an empty value_, and decode
 * leaves value_ empty when tag 1 is absent, so an empty id and a missing one read back the same.
 * Unknown tags survive a decode and are written again after value_.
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
 * Proto3 message holding a UUID as raw bytes. The proto field is named value; it is value_ here.
 * An empty value is left off the wire.
 */
class PBUUID(
        @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES",
        declaredName = "value",
        label = WireField.Label.OMIT_IDENTITY
        )
        val value_: ByteString = ByteString.EMPTY,
        unknownFields: ByteString = ByteString.EMPTY
        ) : Message<PBUUID, Nothing>(ADAPTER, unknownFields) {

    /**
     * Hidden from Kotlin, and any call throws. Instances are built with the constructor or copy.
     */
    @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN
            )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * ByteString compares by content, so two separately decoded ids with the same bytes and the
     * same unknown fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PBUUID) return false
        if (unknownFields != other.unknownFields) return false
        if (value_ != other.value_) return false
        return true
    }

    /**
     * Cached in the base class in the same way as in BleMessagePoint; a stored 0 means the hash
     * has not been computed yet.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + value_.hashCode()
            super.hashCode = result
        }
        return result
    }

    /**
     * value_ is always printed, even when empty, in the text form okio's ByteString gives.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "value_=$value_"
        return result.joinToString(prefix = "PBUUID{", separator = ", ", postfix = "}")
    }

    fun copy(
            value_: ByteString = this.value_,
            unknownFields: ByteString = this.unknownFields
            ): PBUUID = PBUUID(value_, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PBUUID> = object : ProtoAdapter<PBUUID>(
                FieldEncoding.LENGTH_DELIMITED,
                PBUUID::class,
                "type.googleapis.com/PBUUID",
                Syntax.PROTO_3,
                null,
                "PBUUID.proto"
                ) {
            // A 16-byte value takes one tag byte, one length byte and 16 data bytes, 18 in all. An
            // empty value adds nothing, leaving only the unknown-field bytes.
            override fun encodedSize(value: PBUUID): Int {
                var size = value.unknownFields.size
                if (value.value_ != ByteString.EMPTY) size += ProtoAdapter.BYTES.encodedSizeWithTag(1, value.value_)
                return size
            }

            override fun encode(writer: ProtoWriter, value: PBUUID) {
                if (value.value_ != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.value_)
                writer.writeBytes(value.unknownFields)
            }

            // Unknown fields are written first because the reverse writer prepends. They therefore
            // land after tag 1, as in the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: PBUUID) {
                writer.writeBytes(value.unknownFields)
                if (value.value_ != ByteString.EMPTY) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.value_)
            }

            // If tag 1 appears more than once, the last value read is kept.
            override fun decode(reader: ProtoReader): PBUUID {
                var value_: ByteString = ByteString.EMPTY
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> value_ = ProtoAdapter.BYTES.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return PBUUID(
                        value_ = value_,
                        unknownFields = unknownFields
                        )
            }

            // value_ is kept unchanged; only the unknown-field bytes are cleared.
            override fun redact(value: PBUUID): PBUUID = value.copy(
                    unknownFields = ByteString.EMPTY
                    )
        }

        private const val serialVersionUID: Long = 0L
    }
}
