/*
 * Runs a Bluetooth LE mesh with the blessed library in both roles at once. As central it scans for
 * the mesh service, connects to discovered devices and writes encoded messages to their message
 * characteristic. As peripheral it hosts a GATT server where others write messages and read a
 * fixed configuration value. Local messages from sendMessage go into `messages`, and new received
 * messages with time to live left go into `meshMessages`. proceedMessages moves one of them into
 * pendingMessage and picks its target addresses. proceedPendingMessage, sendPendingMessage and
 * completePendingMessage then loop over those targets, and the central callbacks re-enter that
 * loop; start() must have created the managers first, and stop() discards all queue state.
 */
package com.melmenia.whereyouatandroid.ble.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.util.Log

import androidx.core.content.ContextCompat

import com.welie.blessed.AdvertiseError
import com.welie.blessed.BluetoothCentral
import com.welie.blessed.BluetoothCentralManager
import com.welie.blessed.BluetoothCentralManagerCallback
import com.welie.blessed.BluetoothPeripheral
import com.welie.blessed.BluetoothPeripheralCallback
import com.welie.blessed.BluetoothPeripheralManager
import com.welie.blessed.BluetoothPeripheralManagerCallback
import com.welie.blessed.ConnectionState
import com.welie.blessed.GattStatus
import com.welie.blessed.HciStatus
import com.welie.blessed.ReadResponse
import com.welie.blessed.ScanMode
import com.welie.blessed.WriteType
import com.melmenia.whereyouatandroid.WhereYouAtApplication
import com.melmenia.whereyouatandroid.ble.protobuf.decodePdu
import com.melmenia.whereyouatandroid.ble.protobuf.pdu
import com.melmenia.whereyouatandroid.ble.protobuf.uuid
import com.melmenia.whereyouatandroid.utils.RemoteConfig

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.UUID

import okio.ByteString.Companion.encodeUtf8

import unnamed.BleConfiguration
import unnamed.BleMessage
import unnamed.PBUUID

@SuppressLint("MissingPermission", "SuspiciousIndentation")
object BluetoothMeshManager {

    /**
     * Scanning filters on this service UUID and start() advertises and hosts it, so only devices
     * running this same service are discovered.
     */
    private val UUIDPeripheralService = UUID.fromString("3E2DCD00-77CE-4FF0-B3FA-C0A40B8E58A9")
    private val UUIDMessageCharacteristic = UUID.fromString("187A4F33-300D-4AFD-868E-75A79E0F077E")
    private val UUIDConfigurationCharacteristic = UUID.fromString("54E9E27A-EB39-45AA-9585-A8D4E92D531E")

    /**
     * Assigned only in start() when the peripheral manager is created; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var peripheralService: BluetoothGattService

    /**
     * Both stay null until start() succeeds and are set back to null by stop(); start() treats
     * both being non-null as already running.
     */
    private var centralManager: BluetoothCentralManager? = null
    private var peripheralManager: BluetoothPeripheralManager? = null

    /**
     * Caps on the relay queue length, the target addresses per message, and the writes and
     * connections handled at once.
     */
    private const val MAX_MESH_MESSAGES = 256
    private const val MAX_SEND_PERIPHERALS = 20
    private const val MAX_CONNECTED_PERIPHERALS = 5

    private const val seenMessageUUIDsCacheLimit = 1024
    /**
     * Insertion order is kept, so first() is the oldest id and is evicted first once 1024 ids are
     * stored.
     */
    private val seenMessageUUIDs = LinkedHashSet<UUID>(seenMessageUUIDsCacheLimit)

    /**
     * Queue of locally sent messages, where a new location message replaces any queued one.
     */
    private val messages = ArrayDeque<BleMessage>()
    /**
     * Queue of received messages to forward, already holding the decremented time to live.
     */
    private val meshMessages = ArrayDeque<BleMessage>()
    /**
     * Keyed by address, so rediscovery replaces the entry instead of adding one; entries leave
     * only on connection failure or stop().
     */
    private val discoveredPeripherals = HashMap<String, BluetoothPeripheral>()
    /**
     * Addresses with a write under way; their count gates new sends in proceedPendingMessage.
     */
    private val sendingPeripherals = HashSet<String>()
    /**
     * Encoded bytes of the message in flight; while non-null, proceedMessages picks nothing new.
     */
    private var pendingMessage: ByteArray? = null
    private var pendingMessagePeripherals: ArrayList<String> = ArrayList() // addresses
    /**
     * Flipped after each finished message so the local and relay queues take turns.
     */
    private var sendMeshMessage = false

    /**
     * Invoked once per message id that is new and is not a configuration update.
     */
    var messageCallback: ((BleMessage) -> Unit)? = null

    /**
     * Encoded once when the object initialises and returned to every central that reads the
     * configuration characteristic.
     */
    val charConfigData = BleConfiguration(
        PBUUID("48A95774-9C17-497D-B815-28435462E668".encodeUtf8())
    ).pdu()

    /**
     * connect() needs a peripheral callback; connection results arrive on centralManagerCallback
     * instead, and no write results are handled here.
     */
    private val peripheralCallback = object : BluetoothPeripheralCallback() {
    }

    private fun startScanning() {
        // Starts a scan only when none is running; the service set limits results to mesh devices.
        if (centralManager?.isNotScanning == true) {
            val services = mutableSetOf<UUID>()
            services.add(UUIDPeripheralService)
            centralManager?.scanForPeripheralsWithServices(services)
        }
    }

    // Sends a message to nearby peripherals
    fun sendMessage(message: BleMessage) {
        // With the mesh turned off remotely, everything is torn down and the message is dropped.
        if (!RemoteConfig.isMeshEnabled) {
            stop()
            return
        }

        start()
        // With nothing discovered yet, the message is returned without being queued, so it is not
        // sent later.
        if (discoveredPeripherals.isEmpty()) {
            return
        }
        // Only the newest location is kept: queue [location A, text B] plus location C becomes
        // [text B, location C].
        if (message.payload_type == BlePayloadType.location.value) {
            messages.removeAll { it.payload_type == BlePayloadType.location.value }
        }
        messages.add(message)
        proceedMessages()
    }


    // Proceeds with pending and queued  messages
    private fun proceedMessages() {
        // Return if waiting for the peripherals to respond
        if (pendingMessage != null) {
            return
        } else if (discoveredPeripherals.isEmpty()) {
            return
        }

        // Prioritise mesh messages every second interval
        if ((sendMeshMessage || messages.isEmpty()) && !meshMessages.isEmpty()) {
            // The relay queue is served when the toggle asks for it or no local message waits;
            // with the flag false, one local and two relay messages queued, the local one goes
            // first.
            val message = meshMessages.first()
            pendingMessage = message.pdu()
            meshMessages.removeFirst()
        } else if (!messages.isEmpty()) {
            // Taking a local message clears the flag, so completing it flips the flag to true and
            // gives the relay queue the next turn.
            sendMeshMessage = false
            val message = messages.pop()
            Log.e(">>>>>>>", "proceedMessages ${message.identifier} ${message.source_address}")
            pendingMessage = message.pdu()
            // The own id is recorded so a relayed copy coming back is ignored by messageReceived.
            message.identifier?.uuid?.let { addToSeenMessageUUIDsIfNeeded(it) }
        }

        // Send pending message to discovered peripherals nearby.
        val allPeripherals = discoveredPeripherals.values.map { it.address }
        // Send to 20 peripherals max at once
        val receivePeripherals = if (allPeripherals.count() > MAX_SEND_PERIPHERALS) {
            // Takes the first 20 in HashMap iteration order; with 25 discovered, five addresses
            // are not targeted for this message.
            allPeripherals.subList(0, MAX_SEND_PERIPHERALS)
        } else {
            allPeripherals
        }
        // The target list is refilled even when both queues were empty; proceedPendingMessage then
        // returns on the null pendingMessage.
        pendingMessagePeripherals.clear()
        pendingMessagePeripherals.addAll(receivePeripherals)

        proceedPendingMessage()
    }

    // Sends pending message to the connected peripherals
    private fun proceedPendingMessage() {
        // Return if there's not pending message
        if (pendingMessage == null) {
            return
        }
        // Limit the number of peripherals sent to at once
        if (sendingPeripherals.size >= MAX_CONNECTED_PERIPHERALS) {
            // Returns while five or more addresses are marked as sending.
            return
        }

        // Every target was handled, so the message is finished.
        if (pendingMessagePeripherals.isEmpty()) {
            completePendingMessage()
            return
        }

        // An empty list stands in when the central manager is null.
        val connectedPeripheralsAddresses: List<String> = centralManager?.connectedPeripherals?.map { it.address } ?: ArrayList()
        // Send pending message if it's possible
        val connectedPeripheral = connectedPeripheralsAddresses.firstOrNull { pendingMessagePeripherals.contains(it) && !sendingPeripherals.contains(it) }
        // A target that is already connected is written at once, without a new connection.
        if (connectedPeripheral != null) {
            sendPendingMessage(connectedPeripheral)
            return
        }

        // Disconnect other peripherals if needed
        if (connectedPeripheralsAddresses.size >= MAX_CONNECTED_PERIPHERALS) {
            // At the connection limit, one connected peripheral not being written is dropped and
            // this returns; the resulting onDisconnected calls completePendingMessage, which
            // re-enters here with a free slot.
            val peripheralToDisconnect = connectedPeripheralsAddresses.firstOrNull { !sendingPeripherals.contains(it) }
            if (peripheralToDisconnect != null) {
                centralManager?.getPeripheral(peripheralToDisconnect)?.let {
                    centralManager?.cancelConnection(it) // disconnects an active connection or cancels a pending connection.
                }
            }
            return
        }

        // The list was checked non-empty above, so first() returns the head target here.
        val notConnectedPeripheral: String? = pendingMessagePeripherals.first()
        val peripheral = notConnectedPeripheral?.let { centralManager?.getPeripheral(it) }
        if (peripheral != null) {
            Log.e(">>>>>>>", "proceedPendingMessage peripheral.getState() ${peripheral.state}")

            // Only a disconnected peripheral gets a connect; while it is connecting this does
            // nothing, and onConnected later resumes the loop, finding it connected above.
            if (peripheral.state == ConnectionState.DISCONNECTED) {
                Log.e(">>>>>>>", "proceedPendingMessage launch connct perip ${peripheral.address}")
                try {
                    centralManager?.connect(peripheral, peripheralCallback) // Connects to the peripheral, results are delivered back on the callback.
                } catch (e: Exception) {
                    Log.e(">>>>>>>", "proceedPendingMessage connectPeripheral " + e.message)
                }
            }
        } else {
            // A target with no peripheral object is skipped and the loop moves on.
            pendingMessagePeripherals.removeFirst()
            completePendingMessage()
        }

    }

    // Prepares for next pending message
    private fun completePendingMessage() {
        Log.e(">>>>>>", "completePendingMessage")
        // With no message in flight, the queues are served. While target addresses remain, this
        // loops back to proceedPendingMessage. Only when the list is empty is the message finished:
        // pendingMessage is cleared and sendMeshMessage flips, so the next cycle favours the other
        // queue.
        if (pendingMessage == null) {
            proceedMessages()
        } else if (pendingMessagePeripherals.isNotEmpty()) {
            proceedPendingMessage()
        } else {
            pendingMessage = null
            sendMeshMessage = !sendMeshMessage
            proceedMessages()
        }
    }

    // Sends pending message to a particular peripheral
    private fun sendPendingMessage(peripheralAddress: String) {
        if (pendingMessage == null) {
            return
        }

            // Each write gets its own copy of the bytes, separate from pendingMessage.
            val message: ByteArray = pendingMessage?.copyOf()!!
            val peripheral = centralManager?.getPeripheral(peripheralAddress)
            if (peripheral != null) {
                // The address moves from the target list to the sending set before the write.
                sendingPeripherals.add(peripheralAddress)
                pendingMessagePeripherals.remove(peripheralAddress)

                Log.e(">>>>>>", "sendPendingMessage to $peripheralAddress")

                Log.e(">>>>>>", "launch sendPendingMessage to ${peripheralAddress}")
                try {
                    // The return value is not checked and peripheralCallback overrides nothing, so
                    // the loop does not wait for the write's outcome.
                    peripheral.writeCharacteristic(UUIDPeripheralService, UUIDMessageCharacteristic, message, WriteType.WITH_RESPONSE)

                } catch (e: Exception) {
                    Log.e(">>>>>>", "writeCharacteristic to $peripheralAddress failed")
                }


                // The address stays in the sending set only for the span of this call.
                sendingPeripherals.remove(peripheralAddress)

                // Moves straight on to the next target, so with many connected targets these three
                // methods call each other recursively once per target.
                completePendingMessage()
            } else {
                pendingMessagePeripherals.remove(peripheralAddress)
                completePendingMessage()
            }
    }

    // Inserts or updates incoming message
    private fun messageReceived(message: BleMessage) {
        // A message without an identifier is dropped, since its id is the key for duplicate
        // detection.
        val uuid = message.identifier?.uuid ?: return

        Log.e(
            ">>>>>>>",
            "messageReceived ${message.identifier?.uuid} ${message.payload_type}"
        )

        // Prevent from reacting to self configuration message
        if (message.payload_type != BlePayloadType.updatedConfiguration.value && !seenMessageUUIDs.contains(uuid)) {
            // The id is recorded before the callback, so the same message delivered by another
            // peer is ignored.
            addToSeenMessageUUIDsIfNeeded(uuid)
            messageCallback?.invoke(message)

            // Check time to live to avoid endless loop
            if (message.time_to_live > 0) {
                // Time to live 3 is relayed as 2; a received 1 is relayed as 0, which receivers
                // deliver but do not forward again.
                val message = message.copy(time_to_live = message.time_to_live - 1)
                // With 256 relay messages queued, the oldest is dropped to make room.
                if (meshMessages.size >= MAX_MESH_MESSAGES) {
                    meshMessages.removeFirst()
                }
                meshMessages.add(message)
                // Kicks the send loop; if a message is already pending, this only continues its
                // targets.
                completePendingMessage()
            }
        }
    }

    /**
     * Already known ids are left in place, so an id's eviction order is set by its first
     * insertion; once evicted, an id is accepted again as new.
     */
    private fun addToSeenMessageUUIDsIfNeeded(messageId: UUID) {
        if (seenMessageUUIDs.contains(messageId)) {
            return
        }

        if (seenMessageUUIDs.size >= seenMessageUUIDsCacheLimit) {
            seenMessageUUIDs.remove(seenMessageUUIDs.first())
        }
        seenMessageUUIDs.add(messageId)
    }

    private val centralManagerCallback: BluetoothCentralManagerCallback = object : BluetoothCentralManagerCallback() {
        override fun onDiscovered(peripheral: BluetoothPeripheral, scanResult: ScanResult) {
            Log.w(
                ">>>>>>",
                "onDiscovered ${peripheral.address} status: $scanResult"
            )

            // Peripherals are only found while the central scan started in start() runs.
            discoveredPeripherals[peripheral.address] = peripheral
            // A discovery can start sending messages waiting in either queue.
            proceedMessages()
        }

        override fun onConnected(peripheral: BluetoothPeripheral) {
            Log.w(">>>>>>", "onConnected ${peripheral.address}")
            // Resumes the loop, where this peripheral now matches as a connected target.
            completePendingMessage()
        }

        override fun onDisconnected(peripheral: BluetoothPeripheral, status: HciStatus) {
            Log.w(
                ">>>>>>",
                "onDisconnected ${peripheral.address} status: $status"
            )
            // A disconnect frees a slot for the connection-limit path in proceedPendingMessage.
            completePendingMessage()
        }

        override fun onConnectionFailed(peripheral: BluetoothPeripheral, status: HciStatus) {
            Log.w(
                ">>>>>>",
                "onConnectionFailed ${peripheral.address} status: $status"
            )

            // A failed peripheral is dropped from every collection, so it is not targeted again
            // until rediscovered.
            discoveredPeripherals.remove(peripheral.address)
            sendingPeripherals.remove(peripheral.address)
            pendingMessagePeripherals.remove(peripheral.address)
            completePendingMessage()
        }

        override fun onBluetoothAdapterStateChanged(state: Int) {
            // Both the on and off transitions tear everything down; the next start() call,
            // including the one from sendMessage, rebuilds it.
            if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_ON) {
                stop()
            }
        }

    }

    private val peripheralManagerCallback: BluetoothPeripheralManagerCallback = object : BluetoothPeripheralManagerCallback() {
        override fun onCharacteristicRead(bluetoothCentral: BluetoothCentral, characteristic: BluetoothGattCharacteristic): ReadResponse {
            // Only the configuration characteristic is readable; any other read gets
            // REQUEST_NOT_SUPPORTED with an empty value.
            return if (characteristic.uuid ==  UUIDConfigurationCharacteristic) {
                ReadResponse(GattStatus.SUCCESS, charConfigData)
            } else {
                ReadResponse(GattStatus.REQUEST_NOT_SUPPORTED, byteArrayOf())
            }
        }

        override fun onCharacteristicWrite(bluetoothCentral: BluetoothCentral, characteristic: BluetoothGattCharacteristic, value: ByteArray): GattStatus {
            // Only the message characteristic accepts writes.
            if (characteristic.uuid != UUIDMessageCharacteristic) {
                return GattStatus.REQUEST_NOT_SUPPORTED
            }

            val message = try {
                BleMessage.decodePdu(value)
            } catch (e: Exception) {
                // Undecodable bytes are answered with INVALID_PDU to the writing central and
                // nothing is queued.
                return GattStatus.INVALID_PDU
            }

            // SUCCESS is returned whether or not the message was new.
            messageReceived(message)
            return GattStatus.SUCCESS
        }

        // These advertising and central connection callbacks only log after the default handling
        // and change no state.
        override fun onAdvertiseFailure(advertiseError: AdvertiseError) {
            super.onAdvertiseFailure(advertiseError)
            Log.w(">>>>>>", "onAdvertiseFailure $advertiseError")
        }

        override fun onAdvertisingStarted(settingsInEffect: AdvertiseSettings) {
            super.onAdvertisingStarted(settingsInEffect)
            Log.w(">>>>>>", "onAdvertisingStarted $settingsInEffect")
        }

        override fun onAdvertisingStopped() {
            super.onAdvertisingStopped()
            Log.w(">>>>>>", "onAdvertisingStopped")
        }

        override fun onCentralConnected(bluetoothCentral: BluetoothCentral) {
            super.onCentralConnected(bluetoothCentral)
            Log.w(">>>>>>", "onCentralConnected $bluetoothCentral")
        }

        override fun onCentralDisconnected(bluetoothCentral: BluetoothCentral) {
            super.onCentralDisconnected(bluetoothCentral)
            Log.w(">>>>>>", "onCentralDisconnected $bluetoothCentral")
        }
    }


    /**
     * Passed to the central manager, so its callbacks are delivered on the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    fun  start() {
        if (!RemoteConfig.isMeshEnabled) {
            stop()
            return
        }

        // Returns early only when both managers exist; if just one exists, the other is created
        // below.
        if (peripheralManager != null && centralManager != null) {
            return
        }
        val context = WhereYouAtApplication.appContext
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        val bluetoothAdapter = bluetoothManager.adapter
        if (bluetoothAdapter != null) {

            if (bluetoothAdapter.isEnabled) {
                // Without BLUETOOTH_ADVERTISE this returns with the managers still null, so every
                // sendMessage call tries start() again.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                    return
                } else {

                    if (centralManager == null) {
                        centralManager = BluetoothCentralManager(context, centralManagerCallback, handler)
                        // Scanning starts immediately in low-power mode.
                        centralManager?.scanMode = ScanMode.LOW_POWER
                        startScanning()
                    }

                    if (peripheralManager == null) {
                        peripheralManager = BluetoothPeripheralManager(context, bluetoothManager, peripheralManagerCallback)

                        peripheralManager?.openGattServer()
                        // Clearing services before adding keeps a repeated start from registering
                        // the service twice.
                        peripheralManager?.removeAllServices()

                        peripheralService = BluetoothGattService(UUIDPeripheralService, BluetoothGattService.SERVICE_TYPE_PRIMARY)
                        // Peers can only write the message characteristic; the configuration
                        // characteristic is read-only.
                        peripheralService.addCharacteristic(BluetoothGattCharacteristic(UUIDMessageCharacteristic, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
                        val configCharacteristic = BluetoothGattCharacteristic(UUIDConfigurationCharacteristic, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ)
                        peripheralService.addCharacteristic(configCharacteristic)
                        peripheralManager?.add(peripheralService)

                        // Advertising starts 500 ms after the service is added; if stop() ran in
                        // between, the null peripheralManager skips it.
                        Handler(Looper.getMainLooper()).postDelayed({
                            val settings = AdvertiseSettings.Builder()
                                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                                .setConnectable(true)
                                .setTimeout(0)
                                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                                .build()
                            // The advertisement carries the service UUID that other devices' scan
                            // filter matches; a zero timeout keeps advertising running with no
                            // time limit.
                            val data = AdvertiseData.Builder()
                                .setIncludeTxPowerLevel(true)
                                .addServiceUuid(ParcelUuid(UUIDPeripheralService))
                                .build()
                            val scanResponse = AdvertiseData.Builder()
                                .setIncludeDeviceName(true)
                                .build()

                            peripheralManager?.startAdvertising(settings, data, scanResponse)
                        }, 500)
                    }
                }
            }
        }
    }

    private fun stop() {
        // The scan is stopped before the central manager is closed.
        centralManager?.let {
            it.stopScan()
            it.close()
            BluetoothMeshManager.centralManager = null
        }

        peripheralManager?.let {
            it.close()
            BluetoothMeshManager.peripheralManager = null
        }

        // All queued and pending state is discarded, while seenMessageUUIDs and sendMeshMessage
        // are kept, so ids seen before a restart are still ignored.
        messages.clear()
        meshMessages.clear()
        discoveredPeripherals.clear()
        sendingPeripherals.clear()
        pendingMessage = null
        pendingMessagePeripherals.clear()
    }

}
