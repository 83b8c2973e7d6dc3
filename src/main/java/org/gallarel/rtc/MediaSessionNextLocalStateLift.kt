/*
 * Converts the completed RustBuffer into FfiLocalState by delegating entirely to
 * FfiConverterTypeFfiLocalState.lift, without extra checks.
 */
package org.gallarel.rtc

/**
 * Decodes the next FfiLocalState.
 */
internal object MediaSessionNextLocalStateLift :
    Function1<
        RustBuffer.ByValue,
        FfiLocalState
    > {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterTypeFfiLocalState.lift(it)
}
