/*
 * Holds optional bitrate and framerate caps; both default to null, so either can be left out.
 */
package org.gallarel.rtc

data class FfiVideoEncodingLimits(
    var maxBitrateBps: ULong? = null, 
    var maxFramerate: UInt? = null
) {
    companion object
}
