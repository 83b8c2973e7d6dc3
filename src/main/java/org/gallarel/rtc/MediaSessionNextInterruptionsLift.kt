package org.gallarel.rtc

/**
 * Decodes an optional FfiInterruptions and yields null when the buffer holds no value.
 */
internal object MediaSessionNextInterruptionsLift :
    Function1<
        RustBuffer.ByValue,
        FfiInterruptions?
    > {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterOptionalTypeFfiInterruptions.lift(it)
}
