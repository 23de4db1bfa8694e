// Stand-in for the indoor-positioning SDK's beacon filter: a beacon id or a Bluetooth address.
package io.prinedex.proximiiolibrary;

class ProximiioBLEDeviceFilter {

    private final String id;
    private final String address;

    ProximiioBLEDeviceFilter(String id, String address) {
        this.id = id;
        this.address = address;
    }

    String getID() {
        return id;
    }

    String getAddress() {
        return address;
    }
}
