// Stand-in for the indoor-positioning SDK's place (a venue): its id and centre.
package io.prinedex.proximiiolibrary

class ProximiioPlace(val id: String?, val lat: Double, val lon: Double)
