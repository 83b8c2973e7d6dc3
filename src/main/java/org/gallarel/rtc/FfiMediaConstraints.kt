/*
 * Holds mutable media settings, compared by value as a data class.
 */
package org.gallarel.rtc

data class FfiMediaConstraints (
    var `enabled`: kotlin.Boolean, 
    var `visible`: kotlin.Boolean, 
    var `detail`: FfiVideoDetail, 
    var `lowBandwidth`: kotlin.Boolean
) {
    companion object
}
