/*
 * Converts the completed RustBuffer into FfiInterruptions by delegating entirely to
 * FfiConverterTypeFfiInterruptions.lift, without extra checks.
 */
package org.gallarel.rtc

/**
 * Decodes the next FfiInterruptions.
 */
internal object MediaSessionNextInterruptionsLift :
    Function1<
        RustBuffer.ByValue,
        FfiInterruptions
    > {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterTypeFfiInterruptions.lift(it)
}
