/*
 * Turns the completed future's RustBuffer into a List<FfiToDeviceDelivery> using the sequence
 * converter.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function1

internal object SendToDeviceMessageLift : Function1<RustBuffer.ByValue, List<FfiToDeviceDelivery>> {
    override operator fun invoke(it: RustBuffer.ByValue) = FfiConverterSequenceTypeFfiToDeviceDelivery.lift(it)
}
