/*
 * Returns a lambda that decodes a RustBuffer.ByValue into a String through FfiConverterString.
 */
package org.gallarel.rustcomponents.sdk

@Suppress("NOTHING_TO_INLINE")
private inline fun RoomSendDelayedEventLift(): (RustBuffer.ByValue) -> String {
    return { value -> FfiConverterString.lift(value) }
}
