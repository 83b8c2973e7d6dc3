/*
 * Decodes a completed RustBuffer into a Kotlin String through FfiConverterString.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function1

internal object LivekitTokenLift: Function1<RustBuffer.ByValue, String> {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterString.lift(it)
}
