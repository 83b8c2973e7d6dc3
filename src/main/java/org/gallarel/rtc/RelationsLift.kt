/*
 * Decodes a completed RustBuffer as a sequence, yielding a List of FfiEventIn values through
 * FfiConverterSequenceTypeFfiEventIn.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function1

internal object RelationsLift: Function1<RustBuffer.ByValue, List<FfiEventIn>> {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterSequenceTypeFfiEventIn.lift(it)
}
