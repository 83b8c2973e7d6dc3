package org.gallarel.rtc

/**
 * Decodes an optional event and yields null when the buffer encodes none.
 */
internal object MediaSessionNextEventLift :
    Function1<
        RustBuffer.ByValue,
        FfiCallEvent?
    > {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterOptionalTypeFfiCallEvent.lift(it)
}
