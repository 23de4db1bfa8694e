/*
 * Holds a BLE configuration made of a required PBUUID identifier and optional raw user_info bytes,
 * and converts it to and from protocol buffer bytes through the companion ADAPTER. Decoding
 * gathers tags into locals and builds the instance only after the whole stream is read, failing if
 * the identifier never appeared. Unrecognised tags are kept in unknownFields and written back
 * after the known fields, so they survive a decode and re-encode.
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
import com.squareup.wire.internal.missingRequiredFields
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * All properties are read-only; unknownFields carries the raw bytes of tags not listed here so
 * encode can emit them again.
 */
class BleConfiguration(
        @field:WireField(
        tag = 1,
        adapter = "PBUUID#ADAPTER",
        label = WireField.Label.REQUIRED
        )
        val identifier: PBUUID,

        @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES"
        )
        val user_info: ByteString? = null,
        unknownFields: ByteString = ByteString.EMPTY
        ) : Message<BleConfiguration, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN
            )
    /**
     * Always throws, so changed instances have to be derived with copy.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BleConfiguration) return false
        // Unknown bytes count toward equality, so two values with the same identifier and
        // user_info but different extra tags are not equal.
        if (unknownFields != other.unknownFields) return false
        if (identifier != other.identifier) return false
        if (user_info != other.user_info) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is cached in the base Message field, where 0 means not yet computed; a hash
        // that works out to exactly 0 is therefore recomputed on every call.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + identifier.hashCode()
            // A null user_info contributes 0 to the running product.
            result = result * 37 + (user_info?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "identifier=$identifier"
        // user_info is printed only when present, so a value without it shows just the identifier
        // between the braces.
        if (user_info != null) result += "user_info=$user_info"
        return result.joinToString(prefix = "BleConfiguration{", separator = ", ", postfix = "}")
    }

    fun copy(
            identifier: PBUUID = this.identifier,
            user_info: ByteString? = this.user_info,
            unknownFields: ByteString = this.unknownFields
            ): BleConfiguration = BleConfiguration(identifier, user_info, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<BleConfiguration> = object : ProtoAdapter<BleConfiguration>(
                FieldEncoding.LENGTH_DELIMITED,
                BleConfiguration::class,
                "type.googleapis.com/BleConfiguration",
                Syntax.PROTO_2,
                null,
                "BleConfiguration.proto"
                ) {
            // Sum of the unknown bytes and each tagged field; a null user_info adds nothing
            // because no tag is written for it.
            override fun encodedSize(value: BleConfiguration): Int {
                var size = value.unknownFields.size
                size += PBUUID.ADAPTER.encodedSizeWithTag(1, value.identifier)
                size += ProtoAdapter.BYTES.encodedSizeWithTag(2, value.user_info)
                return size
            }

            override fun encode(writer: ProtoWriter, value: BleConfiguration) {
                PBUUID.ADAPTER.encodeWithTag(writer, 1, value.identifier)
                ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.user_info)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so fields go in the opposite order
            // to the forward encode to give the same bytes: identifier, user_info, then unknown
            // bytes.
            override fun encode(writer: ReverseProtoWriter, value: BleConfiguration) {
                writer.writeBytes(value.unknownFields)
                ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.user_info)
                PBUUID.ADAPTER.encodeWithTag(writer, 1, value.identifier)
            }

            override fun decode(reader: ProtoReader): BleConfiguration {
                var identifier: PBUUID? = null
                var user_info: ByteString? = null
                // forEachTag runs the block for each tag and returns the bytes kept by
                // readUnknownField; a repeated tag 1 or 2 replaces the earlier value.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> identifier = PBUUID.ADAPTER.decode(reader)
                        2 -> user_info = ProtoAdapter.BYTES.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return BleConfiguration(
                        identifier = identifier ?: throw missingRequiredFields(identifier, "identifier"),
                        user_info = user_info,
                        unknownFields = unknownFields
                        )
            }

            // Redacts the identifier through its own adapter and drops unknown bytes, while
            // user_info is kept unchanged.
            override fun redact(value: BleConfiguration): BleConfiguration = value.copy(
                    identifier = PBUUID.ADAPTER.redact(value.identifier),
                    unknownFields = ByteString.EMPTY
                    )
        }

        private const val serialVersionUID: Long = 0L
    }
}
