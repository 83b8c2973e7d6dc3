/*
 * Decodes a completed RustBuffer into an FfiOpenIdToken through its FfiConverterTypeFfiOpenIdToken
 * converter.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function1

internal object OpenidTokenLift: Function1<RustBuffer.ByValue, FfiOpenIdToken> {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterTypeFfiOpenIdToken.lift(it)
}
