/*
 * Holds one frame as separate Y, U and V byte planes, each with its own stride, plus size,
 * rotation and timestamp; data-class equality compares the arrays by reference.
 */
package org.gallarel.rtc

data class FfiVideoFrameData(
    var `width`: UInt, 
    var `height`: UInt, 
    var `rotation`: FfiVideoRotation, 
    var `timestampUs`: Long, 
    var `dataY`: kotlin.ByteArray, 
    var `strideY`: UInt, 
    var `dataU`: kotlin.ByteArray, 
    var `strideU`: UInt, 
    var `dataV`: kotlin.ByteArray, 
    var `strideV`: UInt
) {
    companion object
}
