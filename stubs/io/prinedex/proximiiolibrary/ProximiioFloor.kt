// Stand-in for the indoor-positioning SDK's floor of a place.
package io.prinedex.proximiiolibrary

class ProximiioFloor(val id: String, val name: String?, val floorNumber: Int?, val place: ProximiioPlace?) {
    fun getID(): String = id
}
