/*
 * Deferred call that lifts event types and a sink pointer, then subscribes the backend to
 * to-device events.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer

internal class UniffiSubscribeToDeviceMakeCall(
    private val uniffiObj: MatrixBackend,
    private val eventTypes: RustBuffer.ByValue,
    private val sink: Pointer,
) : () -> BackendSubscription {
    /**
     * Conversion happens only when invoked, not at construction.
     */
    override fun invoke(): BackendSubscription =
        uniffiObj.subscribeToDevice(
            FfiConverterSequenceString.lift(eventTypes),
            FfiConverterTypeToDeviceSink.lift(sink),
        )
}
