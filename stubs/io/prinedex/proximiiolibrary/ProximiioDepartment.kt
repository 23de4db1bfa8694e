// Stand-in for the indoor-positioning SDK's department (an area inside a place).
package io.prinedex.proximiiolibrary

class ProximiioDepartment(val id: String?)
