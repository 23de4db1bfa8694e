/*
 * Holds one point message and converts it to and from protobuf bytes through its companion
 * ADAPTER, which the Wire Message base also receives. On encode, the three scalars at zero and an
 * absent floor_id are left out. Each receivers_ids element is written under tag 5 through
 * PBUUID.ADAPTER, and bytes of unknown tags kept from decoding are appended. encodedSize, both
 * encode overloads and decode must agree on tags and on which values they skip. Instances never
 * change; copy and redact build new ones, and hashCode is cached in the base class once computed.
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
 * Proto3 message: a meeting point with its time in seconds, its position, the hashed floor id and
 * the hashed ids of the users it is meant for. Fields at their default are left off the wire.
 */
class BleMessagePoint(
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
        adapter = "PBUUID#ADAPTER",
        jsonName = "floorId",
        label = WireField.Label.OMIT_IDENTITY
        )
        val floor_id: PBUUID? = null,
        receivers_ids: List<PBUUID> = emptyList(),
        unknownFields: ByteString = ByteString.EMPTY
        ) : Message<BleMessagePoint, Nothing>(ADAPTER, unknownFields) {

    /**
     * receivers_ids in the constructor is only a parameter. This body property stores it through
     * immutableCopyOf and carries the annotation that makes tag 5 a repeated field of PBUUID
     * messages.
     */
    @field:WireField(
            tag = 5,
            adapter = "PBUUID#ADAPTER",
            jsonName = "receiversIds",
            label = WireField.Label.REPEATED
            )
    val receivers_ids: List<PBUUID> = immutableCopyOf("receivers_ids", receivers_ids)

    /**
     * Builders exist only in Java interop builds. HIDDEN keeps this out of sight of Kotlin
     * callers, and any call throws, so instances come from the constructor or copy.
     */
    @Deprecated(
            message = "Shouldn't be used in Kotlin",
            level = DeprecationLevel.HIDDEN
            )
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Two messages are equal only when their unknown-field bytes and all five fields match.
     * receivers_ids compares as lists, so element order counts.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BleMessagePoint) return false
        if (unknownFields != other.unknownFields) return false
        if (created_at != other.created_at) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (floor_id != other.floor_id) return false
        if (receivers_ids != other.receivers_ids) return false
        return true
    }

    /**
     * super.hashCode caches the result, and 0 means not yet computed, so a message whose hash
     * works out to 0 is recomputed on every call. Each field folds in as result * 37 + its hash,
     * and a null floor_id counts as 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + created_at.hashCode()
            result = result * 37 + latitude.hashCode()
            result = result * 37 + longitude.hashCode()
            result = result * 37 + (floor_id?.hashCode() ?: 0)
            result = result * 37 + receivers_ids.hashCode()
            super.hashCode = result
        }
        return result
    }

    /**
     * Scalars are printed even at their default, while floor_id and receivers_ids appear only when
     * set. A default message prints as BleMessagePoint{created_at=0, latitude=0.0, longitude=0.0}.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "created_at=$created_at"
        result += "latitude=$latitude"
        result += "longitude=$longitude"
        if (floor_id != null) result += "floor_id=$floor_id"
        if (receivers_ids.isNotEmpty()) result += "receivers_ids=$receivers_ids"
        return result.joinToString(prefix = "BleMessagePoint{", separator = ", ", postfix = "}")
    }

    /**
     * Returns a new message with only the named fields changed. redact relies on this to replace
     * floor_id, receivers_ids and unknownFields while keeping the three scalars.
     */
    fun copy(
            created_at: Long = this.created_at,
            latitude: Double = this.latitude,
            longitude: Double = this.longitude,
            floor_id: PBUUID? = this.floor_id,
            receivers_ids: List<PBUUID> = this.receivers_ids,
            unknownFields: ByteString = this.unknownFields
            ): BleMessagePoint = BleMessagePoint(created_at, latitude, longitude, floor_id, receivers_ids,
            unknownFields)

    companion object {
        // @JvmField makes ADAPTER a static field. The type URL, proto3 syntax and source file name
        // passed below identify the message, and LENGTH_DELIMITED is how it is framed when nested
        // in another message.
        @JvmField
        val ADAPTER: ProtoAdapter<BleMessagePoint> = object : ProtoAdapter<BleMessagePoint>(
                FieldEncoding.LENGTH_DELIMITED,
                BleMessagePoint::class,
                "type.googleapis.com/BleMessagePoint",
                Syntax.PROTO_3,
                null,
                "BleMessagePoint.proto"
                ) {
            // Must equal the byte count that encode writes. Example: created_at 1 and latitude
            // 51.5 with nothing else set gives 2 bytes for tag 1 (a tag byte and a one-byte
            // varint) plus 9 for tag 2 (a tag byte and eight fixed bytes), 11 in all.
            override fun encodedSize(value: BleMessagePoint): Int {
                var size = value.unknownFields.size
                if (value.created_at != 0L) size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.created_at)
                if (!value.latitude.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.latitude)
                if (!value.longitude.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.longitude)
                // A present floor_id counts as a tag byte, a length prefix and the PBUUID's own
                // size, even when that size is 0. For a 16-byte id this is 1 + 1 + 18 = 20 bytes.
                if (value.floor_id != null) size += PBUUID.ADAPTER.encodedSizeWithTag(4, value.floor_id)
                // The repeated adapter adds one tagged, length-prefixed entry per element and
                // gives 0 for an empty list, so no condition is needed here.
                size += PBUUID.ADAPTER.asRepeated().encodedSizeWithTag(5, value.receivers_ids)
                return size
            }

            // Writes fields in tag order and then the unknown-field bytes kept from decode. A
            // decoded message therefore re-encodes with unrecognised data after the known fields.
            override fun encode(writer: ProtoWriter, value: BleMessagePoint) {
                if (value.created_at != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.created_at)
                if (!value.latitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.latitude)
                if (!value.longitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.longitude)
                if (value.floor_id != null) PBUUID.ADAPTER.encodeWithTag(writer, 4, value.floor_id)
                PBUUID.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.receivers_ids)
                writer.writeBytes(value.unknownFields)
            }

            // The reverse writer builds its output back to front, so these steps run in the
            // opposite order to the forward encode. They yield the same bytes: tag 1 first and the
            // unknown fields last.
            override fun encode(writer: ReverseProtoWriter, value: BleMessagePoint) {
                writer.writeBytes(value.unknownFields)
                PBUUID.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.receivers_ids)
                if (value.floor_id != null) PBUUID.ADAPTER.encodeWithTag(writer, 4, value.floor_id)
                if (!value.longitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.longitude)
                if (!value.latitude.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.latitude)
                if (value.created_at != 0L) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.created_at)
            }

            // Each field starts at its proto3 default, so an absent tag leaves 0, 0.0, null or an
            // empty list. If a scalar or floor_id tag appears twice, the later value replaces the
            // earlier one. Each tag 5 entry is appended in the order read.
            override fun decode(reader: ProtoReader): BleMessagePoint {
                var created_at: Long = 0L
                var latitude: Double = 0.0
                var longitude: Double = 0.0
                var floor_id: PBUUID? = null
                val receivers_ids = mutableListOf<PBUUID>()
                // forEachTag returns the bytes of every tag passed to readUnknownField, and these
                // become the new message's unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> created_at = ProtoAdapter.INT64.decode(reader)
                        2 -> latitude = ProtoAdapter.DOUBLE.decode(reader)
                        3 -> longitude = ProtoAdapter.DOUBLE.decode(reader)
                        4 -> floor_id = PBUUID.ADAPTER.decode(reader)
                        5 -> receivers_ids.add(PBUUID.ADAPTER.decode(reader))
                        else -> reader.readUnknownField(tag)
                    }
                }
                return BleMessagePoint(
                        created_at = created_at,
                        latitude = latitude,
                        longitude = longitude,
                        floor_id = floor_id,
                        receivers_ids = receivers_ids,
                        unknownFields = unknownFields
                        )
            }

            // Keeps the scalars, redacts each nested PBUUID through its own adapter and drops all
            // unknown-field bytes.
            override fun redact(value: BleMessagePoint): BleMessagePoint = value.copy(
                    floor_id = value.floor_id?.let(PBUUID.ADAPTER::redact),
                    receivers_ids = value.receivers_ids.redactElements(PBUUID.ADAPTER),
                    unknownFields = ByteString.EMPTY
                    )
        }

        private const val serialVersionUID: Long = 0L
    }
}
