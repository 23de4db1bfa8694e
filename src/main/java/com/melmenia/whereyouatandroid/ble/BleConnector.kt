/*
 * Sends and receives the app's messages over the Bluetooth mesh: live locations, SOS pings,
 * meeting points and meeting-point deletions. Each outgoing method wraps a typed protobuf payload
 * in a BleMessage that carries the current user as source, then hands it to BluetoothMeshManager.
 * start wires messageReceived in as the manager's callback. That method maps the sender to a
 * cached group profile and to a friend, then updates profiles or adds and removes offline pings
 * and points according to the payload type.
 */
package com.melmenia.whereyouatandroid.ble

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.melmenia.whereyouatandroid.ble.bluetooth.BlePayloadType
import com.melmenia.whereyouatandroid.ble.bluetooth.BluetoothMeshManager
import com.melmenia.whereyouatandroid.ble.protobuf.create
import com.melmenia.whereyouatandroid.ble.protobuf.uuid
import com.melmenia.whereyouatandroid.data.friend.FriendModel
import com.melmenia.whereyouatandroid.data.ping.PingModel
import com.melmenia.whereyouatandroid.data.ping.PingsModel
import com.melmenia.whereyouatandroid.data.point.PointModel
import com.melmenia.whereyouatandroid.data.point.PointsModel
import com.melmenia.whereyouatandroid.data.user.GroupProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.proximiomap.navigationservice.NavigationService
import com.melmenia.whereyouatandroid.utils.toUUID
import java.util.Date
import java.util.UUID
import unnamed.BleMessage
import unnamed.BleMessageDeletePoint
import unnamed.BleMessageLocation
import unnamed.BleMessagePoint
import unnamed.PBUUID

object BleConnector {
    /**
     * Recomputed on every access. It is null when no user is signed in, and every sender then
     * returns without sending.
     */
    private val userId: UUID?
        get() = UserModel.currentUser?.userId?.toUUID()

    fun start() {
        // A callback that is already set is kept, so calling start more than once does not replace
        // it.
        if (BluetoothMeshManager.messageCallback == null) {
            BluetoothMeshManager.messageCallback = { messageReceived(it) }
        }
        BluetoothMeshManager.start()
    }

    fun send(
        timestamp: Long,
        latitude: Double,
        longitude: Double,
        floorId: String?
    ) {
        // Plain location broadcasts carry no message id, unlike pings and points, which reuse
        // their document id.
        val uuid = userId ?: return
        val bleMessageLocation = BleMessageLocation(
            created_at = timestamp,
            latitude = latitude,
            longitude = longitude,
            floor_id = floorId ?: ""
        )

        // The location payload stores its floor as a string, with an empty string for no floor.
        // Meeting points store a PBUUID instead.
        val message = BleMessage.create(
            id = null,
            payload_type = BlePayloadType.location,
            payload = bleMessageLocation.encodeByteString(),
            src_address = uuid
        )

        BluetoothMeshManager.sendMessage(message)
    }


    fun sendPing(
        docId: UUID,
        timestamp: Long,
        latitude: Double,
        longitude: Double,
        floorId: String?
    ) {
        val senderUUID = userId ?: return
        val bleMessageLocation = BleMessageLocation(
            created_at = timestamp,
            latitude = latitude,
            longitude = longitude,
            floor_id = floorId ?: ""
        )

        // Same location payload as send, but tagged sos and identified by docId. The receiver uses
        // that id as the ping's docID.
        val message = BleMessage.create(
            id = docId,
            payload_type = BlePayloadType.sos,
            payload = bleMessageLocation.encodeByteString(),
            src_address = senderUUID
        )

        BluetoothMeshManager.sendMessage(message)
    }

    fun sendPoint(
        docId: UUID,
        point: PointModel
    ) {
        val senderUUID = userId ?: return
        val createdAt = point.createdAt ?: return
        val geoPoint = point.geopoint ?: return

        // Each receiver id string must convert to a UUID. Receivers check this list to decide
        // whether the point concerns them.
        val receivers_ids = mutableListOf<PBUUID>()
        for (i in point.receiversIDs) {
            receivers_ids.add(PBUUID.create(i.toUUID()))
        }

        val floor_id = point.floorID?.toUUID()?.let { PBUUID.create(it) }
        // Milliseconds are cut to whole seconds, for example 1700000000123 ms becomes 1700000000.
        // The receiver multiplies by 1000, so sub-second precision is lost.
        val bleMessagePoint = BleMessagePoint(
            created_at = createdAt.time / 1000,
            latitude = geoPoint.latitude,
            longitude = geoPoint.longitude,
            floor_id = floor_id,
            receivers_ids = receivers_ids
        )

        val message = BleMessage.create(
            id = docId,
            payload_type = BlePayloadType.meetingPoint,
            payload = bleMessagePoint.encodeByteString(),
            src_address = senderUUID
        )

        BluetoothMeshManager.sendMessage(message)
    }

    fun deletePoint(point: PointModel) {
        val senderUUID = userId ?: return

        val receivers_ids: MutableList<PBUUID> = mutableListOf()
        for (i in point.receiversIDs) {
            receivers_ids.add(PBUUID.create(i.toUUID()))
        }

        // Requires point.docID to be a UUID string, because UUID.fromString parses it.
        val bleMessagePoint = BleMessageDeletePoint(
            point_id = PBUUID.create(UUID.fromString(point.docID)),
            receivers_ids = receivers_ids
        )

        val message = BleMessage.create(
            id = null,
            payload_type = BlePayloadType.deleteMeetingPoint,
            payload = bleMessagePoint.encodeByteString(),
            src_address = senderUUID
        )

        BluetoothMeshManager.sendMessage(message)
    }

    internal fun messageReceived(message: BleMessage) {
        // A message is dropped unless its source maps to a cached profile and that profile's user
        // is a friend with a group id.
        val senderUUID = message.source_address?.uuid ?: return

        val senderProfile = GroupProfileModel.getCachedProfile(senderUUID) ?: return
        val userId = senderProfile.userId
        val groupId = FriendModel.getFriend(userId)?.groupId ?: return

        // Payloads that fail to decode are ignored
        when (message.payload_type) {
            BlePayloadType.location.value -> {
                try {
                    val location = BleMessageLocation.ADAPTER.decode(message.payload)
                    // Accepts only strictly newer fixes, compared in seconds. With a cached time
                    // of 100, an incoming 100 is ignored and 101 is applied. A profile with no
                    // timestamp compares against 0.
                    if (location.created_at > (senderProfile.locationTimestamp?.seconds ?: 0)) {
                        senderProfile.location = GeoPoint(location.latitude, location.longitude)
                        senderProfile.locationTimestamp = Timestamp(location.created_at, 0)
                        GroupProfileModel.setCachedProfile(groupId, senderProfile)
                    }
                } catch (e: Exception) {
                }
            }
            BlePayloadType.sos.value -> {
                try {
                    val location = BleMessageLocation.ADAPTER.decode(message.payload)
                    // The identifier becomes a lowercase UUID string, used as the docID of the
                    // local record.
                    val messageId =
                        message.identifier?.uuid?.toString()?.lowercase() ?: return

                    // An empty floor string, the sender's marker for no floor, becomes null.
                    val ping = PingModel(
                        docID = messageId,
                        senderID = senderProfile.userId,
                        geopoint = GeoPoint(location.latitude, location.longitude),
                        createdAt = Date(location.created_at * 1000),
                        floorID = location.floor_id.ifEmpty { null },
                    )
                    PingsModel.addOfflinePing(ping)

                } catch (e: Exception) {
                }
            }
            BlePayloadType.meetingPoint.value -> {
                try {
                    val point = BleMessagePoint.ADAPTER.decode(message.payload)
                    val messageId =
                        message.identifier?.uuid?.toString()?.lowercase() ?: return

                    // Without a stored user id the point cannot be matched to the receivers, so it
                    // is dropped.
                    val myUserId = UserModel.retrieveUserId()?:return

                    val pbuuid = PBUUID.create(myUserId.toUUID())
                    // Only points addressed to this user are stored.
                    if (!point.receivers_ids.contains(pbuuid)) {
                        return
                    }

                    // The receiver list is rebuilt as this user plus any current friends named in
                    // the message. Receivers who are not friends here are dropped.
                    val idsOfUsers = mutableListOf<String>()
                    idsOfUsers.add(myUserId)
                    idsOfUsers.addAll(
                        FriendModel.currentFriends.mapNotNull{
                            it.userId?.takeIf {id -> point.receivers_ids.contains(
                                PBUUID.create(
                                    id.toUUID()
                                )
                            )
                            }
                        }
                    )

                    // The floor id is resolved through the navigation service. It is null when no
                    // service instance exists or the floor is unknown.
                    val model = PointModel(
                        docID = messageId,
                        senderID = senderProfile.userId,
                        receiversIDs = idsOfUsers,
                        geopoint = GeoPoint(point.latitude, point.longitude),
                        createdAt = Date(point.created_at * 1000),
                        floorID = NavigationService.instance?.getFloor(point.floor_id?.uuid)?.getID()
                    )
                    PointsModel.addOfflinePoint(model)

                } catch (e: Exception) {
                    print(e)
                }
            }
            BlePayloadType.deleteMeetingPoint.value -> {
                try {
                    val bleMessageDeletePoint = BleMessageDeletePoint.ADAPTER.decode(message.payload)
                    // Unlike ping and point ids, this id is not lowercased before it is passed to
                    // deleteOfflinePoint.
                    val uuid = bleMessageDeletePoint.point_id?.uuid?.toString() ?: return
                    val myUserId = UserModel.retrieveUserId()?:return
                    val pbuuid = PBUUID.create(myUserId.toUUID())
                    // Deletions, like creations, apply only when this user is among the receivers.
                    if (!bleMessageDeletePoint.receivers_ids.contains(pbuuid)) {
                        return
                    }
                    PointsModel.deleteOfflinePoint(uuid)
                } catch (e: Exception) {

                }
            }
        }
    }
}
