/*
 * Holds the descriptor fields of one camera, its latest state and when that state was set, with
 * the timestamp defaulting to the moment the object is built; toString flattens all of it into one
 * comma-separated line.
 */
package com.caltenor.ai.mdisdk.data

import java.util.Date

data class SardineCamera(
    val name: String = "",
    val manufacturerName: String = "",
    val productName: String = "",
    val version: String = "",
    val vendorId: Int = 0,
    val productId: Int = 0,
    val mClass: Int = 0,
    val subclass: Int = 0,
    val protocol: Int = 0,
    val cameraType: CameraType = CameraType.INTERNAL,
    val cameraState: Int = -1,
    val cameraStateTimestamp: Long = Date().time
) {
    /**
     * Writes the twelve values in constructor order, with cameraType written through toValue
     * rather than its enum name.
     */
    override fun toString(): String {
        return "$name,$manufacturerName,$productName,$version,$vendorId,$productId,$mClass,$subclass,$protocol,${cameraType.toValue()},$cameraState,$cameraStateTimestamp"
    }
}
