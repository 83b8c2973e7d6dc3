/*
 * Hands the completed RustBuffer to the FfiCallEvent converter, which reads it into a Kotlin event
 * value.
 */
package org.gallarel.rtc

/**
 * Decodes the next event.
 */
internal object MediaSessionNextEventLift :
    Function1<
        RustBuffer.ByValue,
        FfiCallEvent
    > {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterTypeFfiCallEvent.lift(it)
}
