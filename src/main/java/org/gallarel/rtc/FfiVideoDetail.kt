/*
 * Describes a video detail as one of three cases: Auto with no data, explicit Dimensions, or a
 * Quality limit; a `when` over it needs no else branch.
 */
package org.gallarel.rtc

sealed class FfiVideoDetail {
    object Auto : FfiVideoDetail()
    data class Dimensions(val width: UInt, val height: UInt) : FfiVideoDetail() {
        companion object
    }
    data class Quality(val limit: FfiQualityLimit) : FfiVideoDetail() {
        companion object
    }
    companion object
}
