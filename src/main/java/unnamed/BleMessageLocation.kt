/*
 * Holds one location message. Its companion ADAPTER does the protobuf sizing, encoding, decoding
 * and redaction for the four scalar fields. encodedSize and both encode methods use the same skip
 * conditions, so the size they report matches the bytes written. Decoding starts each field at its
 * default and overwrites it as tags arrive, keeping unrecognised tags in unknownFields so they can
 * be written back out.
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
import com.squareup.wire.internal.sanitize
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Proto3 message: a position with its time in seconds and the floor id as text. Fields at their
 * default (0, 0.0 or empty) are left off the wire.
 */
class BleMessageLocation(
        @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        jsonName = "createdAt",
        label = WireField.Label.OMIT_IDENTITY
        )
        val created_at: Long = 0L,

        @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        label = WireField.Label.OMIT_IDENTITY
        )
        val latitude: Double = 0.0,

        @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        label = WireField.Label.OMIT_IDENTITY
        )
        val longitude: Double = 0.0,

        @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        jsonName = "floorId",
        label = WireField.Label.OMIT_IDENTITY
        )
        val floor_id: String = "",
        unknownFields: ByteString = ByteString.EMPTY
        ) : Message<BleMessageLocation, Nothing>(ADAPTER, unknownFields) {

    @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN
            )
    /**
     * Always throws. copy is the way to change a field.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BleMessageLocation) return false
        if (unknownFields != other.unknownFields) return false
        if (created_at != other.created_at) return false
        // Doubles here compare by value, so 0.0 equals -0.0, and a NaN coordinate makes two
        // separate instances unequal.
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (floor_id != other.floor_id) return false
        return true
    }

    override fun hashCode(): Int {
        // Cached in super.hashCode, where 0 means not yet computed, so a hash of 0 is recomputed
        // on each call.
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + created_at.hashCode()
            result = result * 37 + latitude.hashCode()
            result = result * 37 + longitude.hashCode()
            result = result * 37 + floor_id.hashCode()
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Unlike the wire format, all four fields are printed even at their defaults.
        result += "created_at=$created_at"
        result += "latitude=$latitude"
        result += "longitude=$longitude"
        // floor_id goes through sanitize before it is printed.
        result += "floor_id=${sanitize(floor_id)}"
        return result.joinToString(prefix = "BleMessageLocation{", separator = ", ", postfix = "}")
    }

    /**
     * Each argument defaults to the current value, so copy(latitude = 1.5) changes only latitude
     * and keeps the unknown bytes.
     */
    fun copy(
            created_at: Long = this.created_at,
            latitude: Double = this.latitude,
            longitude: Double = this.longitude,
            floor_id: String = this.floor_id,
            unknownFields: ByteString = this.unknownFields
            ): BleMessageLocation = BleMessageLocation(created_at, latitude, longitude, floor_id, unknownFields)

    companion object {
        // JvmField exposes ADAPTER as a static field for Java callers.
        @JvmField
        val ADAPTER: ProtoAdapter<BleMessageLocation> = object : ProtoAdapter<BleMessageLocation>(
                FieldEncoding.LENGTH_DELIMITED,
                BleMessageLocation::class,
                "type.googleapis.com/BleMessageLocation",
                Syntax.PROTO_3,
                null,
                "BleMessageLocation.proto"
                ) {
            override fun encodedSize(value: BleMessageLocation): Int {
                var size = value.unknownFields.size
                // INT64 is a varint. 1,700,000,000 needs 31 bits, so it takes 5 bytes plus 1 tag
                // byte, and any negative value takes 10 bytes plus the tag.
                if (value.created_at != 0L) size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.created_at)
                // equals uses boxed semantics, so 0.0 is skipped but -0.0 is written. A written
                // double costs 1 tag byte plus 8.
                if (!value.latitude.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.latitude)
                if (!value.longitude.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.longitude)
                // A string costs a tag byte, a length varint and its UTF-8 bytes, so a floor_id of
                // "2" adds 3 bytes.
                if (value.floor_id != "") size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.floor_id)
                return size
            }

            override fun encode(writer: ProtoWriter, value: BleMessageLocation) {
                // Forward order: fields 1 to 4, then the unknown bytes last.
                if (value.created_at != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.created_at)
                if (!value.latitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.latitude)
                if (!value.longitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.longitude)
                if (value.floor_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 4, value.floor_id)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer fills from the end, so writing the unknown bytes first and then
            // fields 4 down to 1 yields the same bytes as the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: BleMessageLocation) {
                writer.writeBytes(value.unknownFields)
                if (value.floor_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 4, value.floor_id)
                if (!value.longitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.longitude)
                if (!value.latitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.latitude)
                if (value.created_at != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.created_at)
            }

            override fun decode(reader: ProtoReader): BleMessageLocation {
                var created_at: Long = 0L
                var latitude: Double = 0.0
                var longitude: Double = 0.0
                var floor_id: String = ""
                // Absent tags leave the defaults above, and a repeated tag keeps its last value.
                // Any other tag is read into unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> created_at = ProtoAdapter.INT64.decode(reader)
                        2 -> latitude = ProtoAdapter.DOUBLE.decode(reader)
                        3 -> longitude = ProtoAdapter.DOUBLE.decode(reader)
                        4 -> floor_id = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return BleMessageLocation(
                        created_at = created_at,
                        latitude = latitude,
                        longitude = longitude,
                        floor_id = floor_id,
                        unknownFields = unknownFields
                        )
            }

            // Only the unknown bytes are cleared. The time, coordinates and floor id pass through
            // unchanged.
            override fun redact(value: BleMessageLocation): BleMessageLocation = value.copy(
                    unknownFields = ByteString.EMPTY
                    )
        }

        private const val serialVersionUID: Long = 0L
    }
}
