package org.gallarel.rtc

/**
 * Decodes an optional FfiLocalState and yields null when no state is encoded.
 */
internal object MediaSessionNextLocalStateLift :
    Function1<
        RustBuffer.ByValue,
        FfiLocalState?
    > {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterOptionalTypeFfiLocalState.lift(it)
}
