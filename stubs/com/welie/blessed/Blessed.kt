// Stand-in for the blessed BLE library: central and peripheral managers handing on to android.bluetooth (only the members the app calls).
package com.welie.blessed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.ParcelUuid
import java.util.UUID

enum class ConnectionState { DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTING }

enum class WriteType(val writeType: Int) {
    WITH_RESPONSE(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT),
    WITHOUT_RESPONSE(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
}

enum class ScanMode(val value: Int) {
    OPPORTUNISTIC(ScanSettings.SCAN_MODE_OPPORTUNISTIC),
    LOW_POWER(ScanSettings.SCAN_MODE_LOW_POWER),
    BALANCED(ScanSettings.SCAN_MODE_BALANCED),
    LOW_LATENCY(ScanSettings.SCAN_MODE_LOW_LATENCY)
}

enum class GattStatus(val value: Int) {
    SUCCESS(BluetoothGatt.GATT_SUCCESS),
    REQUEST_NOT_SUPPORTED(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED),
    INVALID_PDU(0x04),
    FAILURE(BluetoothGatt.GATT_FAILURE);
}

enum class HciStatus(val value: Int) {
    SUCCESS(0x00), CONNECTION_FAILED(0x3E), ERROR(0x85);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: ERROR
    }
}

enum class AdvertiseError(val value: Int) {
    DATA_TOO_LARGE(AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE),
    TOO_MANY_ADVERTISERS(AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS),
    ALREADY_STARTED(AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED),
    INTERNAL_ERROR(AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR),
    FEATURE_UNSUPPORTED(AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: INTERNAL_ERROR
    }
}

class ReadResponse(val status: GattStatus, val value: ByteArray)

abstract class BluetoothPeripheralCallback

abstract class BluetoothCentralManagerCallback {
    open fun onDiscovered(peripheral: BluetoothPeripheral, scanResult: ScanResult) {}
    open fun onConnected(peripheral: BluetoothPeripheral) {}
    open fun onConnectionFailed(peripheral: BluetoothPeripheral, status: HciStatus) {}
    open fun onDisconnected(peripheral: BluetoothPeripheral, status: HciStatus) {}
    open fun onBluetoothAdapterStateChanged(state: Int) {}
}

abstract class BluetoothPeripheralManagerCallback {
    open fun onCharacteristicRead(bluetoothCentral: BluetoothCentral, characteristic: BluetoothGattCharacteristic) =
        ReadResponse(GattStatus.REQUEST_NOT_SUPPORTED, byteArrayOf())
    open fun onCharacteristicWrite(bluetoothCentral: BluetoothCentral, characteristic: BluetoothGattCharacteristic, value: ByteArray) =
        GattStatus.REQUEST_NOT_SUPPORTED
    open fun onAdvertiseFailure(advertiseError: AdvertiseError) {}
    open fun onAdvertisingStarted(settingsInEffect: AdvertiseSettings) {}
    open fun onAdvertisingStopped() {}
    open fun onCentralConnected(bluetoothCentral: BluetoothCentral) {}
    open fun onCentralDisconnected(bluetoothCentral: BluetoothCentral) {}
}

/** A remote device connected to our GATT server. */
class BluetoothCentral(val device: BluetoothDevice) {
    val address: String get() = device.address
    override fun toString() = "BluetoothCentral($address)"
}

/** A remote GATT server, reached through [BluetoothCentralManager]. */
@SuppressLint("MissingPermission")
class BluetoothPeripheral internal constructor(
    private val context: Context,
    val device: BluetoothDevice,
    private val manager: BluetoothCentralManager
) {
    val address: String get() = device.address
    var state = ConnectionState.DISCONNECTED
        internal set
    private var gatt: BluetoothGatt? = null

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                g.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                val wasConnected = state == ConnectionState.CONNECTED || state == ConnectionState.DISCONNECTING
                closeGatt()
                manager.post {
                    if (wasConnected) manager.callback.onDisconnected(this@BluetoothPeripheral, HciStatus.fromValue(status))
                    else manager.callback.onConnectionFailed(this@BluetoothPeripheral, HciStatus.fromValue(status))
                }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            // The discovery status is not checked here, so a failed discovery still reports
            // onConnected; blessed disconnects when discovery fails.
            state = ConnectionState.CONNECTED
            manager.post { manager.callback.onConnected(this@BluetoothPeripheral) }
        }
    }

    internal fun connect() {
        state = ConnectionState.CONNECTING
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
    }

    internal fun disconnect() {
        if (gatt == null) return
        state = ConnectionState.DISCONNECTING
        gatt?.disconnect()
    }

    internal fun closeGatt() {
        gatt?.close()
        gatt = null
        state = ConnectionState.DISCONNECTED
    }

    /**
     * This writes straight to BluetoothGatt with no command queue, so a write issued while another
     * is pending can return false; blessed queues commands and reports each result to the
     * peripheral callback.
     */
    fun writeCharacteristic(serviceUUID: UUID, characteristicUUID: UUID, value: ByteArray, writeType: WriteType): Boolean {
        val g = gatt ?: return false
        if (state != ConnectionState.CONNECTED) return false
        val characteristic = g.getService(serviceUUID)?.getCharacteristic(characteristicUUID) ?: return false
        characteristic.writeType = writeType.writeType
        @Suppress("DEPRECATION")
        characteristic.value = value
        @Suppress("DEPRECATION")
        return g.writeCharacteristic(characteristic)
    }
}

/** The central role: scans for peripherals, connects to them and writes to them. */
@SuppressLint("MissingPermission")
class BluetoothCentralManager(
    private val context: Context,
    internal val callback: BluetoothCentralManagerCallback,
    private val handler: Handler
) {
    private val adapter: BluetoothAdapter =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val peripherals = HashMap<String, BluetoothPeripheral>()
    private var scanning = false
    var scanMode = ScanMode.LOW_LATENCY

    val isNotScanning: Boolean get() = !scanning

    val connectedPeripherals: List<BluetoothPeripheral>
        get() = peripherals.values.filter { it.state == ConnectionState.CONNECTED }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val peripheral = getPeripheral(result.device.address)
            post { callback.onDiscovered(peripheral, result) }
        }

        override fun onScanFailed(errorCode: Int) {
            // The failure is not passed on here; blessed reports it to the callback through
            // onScanFailed.
            scanning = false
        }
    }

    private val adapterStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            post { callback.onBluetoothAdapterStateChanged(state) }
        }
    }

    init {
        context.registerReceiver(adapterStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    internal fun post(action: () -> Unit) {
        handler.post(action)
    }

    fun scanForPeripheralsWithServices(serviceUUIDs: Set<UUID>) {
        val scanner = adapter.bluetoothLeScanner ?: return
        val filters = serviceUUIDs.map { ScanFilter.Builder().setServiceUuid(ParcelUuid(it)).build() }
        val settings = ScanSettings.Builder().setScanMode(scanMode.value).build()
        scanner.startScan(filters, settings, scanCallback)
        scanning = true
    }

    fun stopScan() {
        if (scanning) adapter.bluetoothLeScanner?.stopScan(scanCallback)
        scanning = false
    }

    fun getPeripheral(address: String): BluetoothPeripheral =
        peripherals.getOrPut(address) { BluetoothPeripheral(context, adapter.getRemoteDevice(address), this) }

    fun connect(peripheral: BluetoothPeripheral, peripheralCallback: BluetoothPeripheralCallback) {
        // peripheralCallback is ignored in this stub, so no per-peripheral events arrive; blessed
        // attaches it to the peripheral and reports service discovery, reads and writes through
        // it.
        if (peripheral.state == ConnectionState.DISCONNECTED) peripheral.connect()
    }

    fun cancelConnection(peripheral: BluetoothPeripheral) {
        peripheral.disconnect()
    }

    fun close() {
        peripherals.values.forEach { it.closeGatt() }
        peripherals.clear()
        context.unregisterReceiver(adapterStateReceiver)
    }
}

/** The peripheral role: a GATT server with our services, and advertising. */
@SuppressLint("MissingPermission")
class BluetoothPeripheralManager(
    private val context: Context,
    private val bluetoothManager: BluetoothManager,
    private val callback: BluetoothPeripheralManagerCallback
) {
    private var server: BluetoothGattServer? = null
    private var advertising = false

    private val serverCallback = object : BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) callback.onCentralConnected(BluetoothCentral(device))
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) callback.onCentralDisconnected(BluetoothCentral(device))
        }

        override fun onCharacteristicReadRequest(device: BluetoothDevice, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic) {
            val response = callback.onCharacteristicRead(BluetoothCentral(device), characteristic)
            // The callback runs again for every read offset here, so a long read can join pieces
            // of different values; blessed calls it only at offset 0 and serves later offsets from
            // that value.
            val value = if (offset < response.value.size) response.value.copyOfRange(offset, response.value.size) else byteArrayOf()
            server?.sendResponse(device, requestId, response.status.value, offset, value)
        }

        override fun onCharacteristicWriteRequest(
            device: BluetoothDevice, requestId: Int, characteristic: BluetoothGattCharacteristic,
            preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray
        ) {
            // preparedWrite and offset are ignored here, so each chunk of a long write reaches
            // onCharacteristicWrite alone and no execute-write request is handled; blessed
            // collects the chunks and hands over the joined value on execute.
            val status = callback.onCharacteristicWrite(BluetoothCentral(device), characteristic, value)
            if (responseNeeded) server?.sendResponse(device, requestId, status.value, offset, null)
        }
    }

    private val advertiseCallback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            advertising = true
            callback.onAdvertisingStarted(settingsInEffect)
        }

        override fun onStartFailure(errorCode: Int) {
            callback.onAdvertiseFailure(AdvertiseError.fromValue(errorCode))
        }
    }

    fun openGattServer(): Boolean {
        server = bluetoothManager.openGattServer(context, serverCallback)
        return server != null
    }

    fun removeAllServices() {
        server?.clearServices()
    }

    fun add(service: BluetoothGattService): Boolean = server?.addService(service) ?: false

    fun startAdvertising(settings: AdvertiseSettings, advertiseData: AdvertiseData, scanResponse: AdvertiseData) {
        bluetoothManager.adapter.bluetoothLeAdvertiser?.startAdvertising(settings, advertiseData, scanResponse, advertiseCallback)
    }

    fun close() {
        if (advertising) {
            bluetoothManager.adapter.bluetoothLeAdvertiser?.stopAdvertising(advertiseCallback)
            advertising = false
            callback.onAdvertisingStopped()
        }
        server?.close()
        server = null
    }
}
