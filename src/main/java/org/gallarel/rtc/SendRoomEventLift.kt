/*
 * Converts the Rust buffer returned on completion into a Kotlin String.
 */
package org.gallarel.rtc

internal object SendRoomEventLift : (RustBuffer.ByValue) -> String {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterString.lift(it)
}
