/*
 * Deferred call that lifts the raw room id, subjects and sink pointer into Kotlin values and
 * subscribes the backend to that room.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer

internal class UniffiSubscribeRoomMakeCall(
    private val uniffiObj: MatrixBackend,
    private val roomId: RustBuffer.ByValue,
    private val subjects: RustBuffer.ByValue,
    private val sink: Pointer,
) : () -> BackendSubscription {
    /**
     * Lifting runs only here, so any conversion exception is thrown from invoke rather than at
     * construction.
     */
    override fun invoke(): BackendSubscription =
        uniffiObj.subscribeRoom(
            FfiConverterString.lift(roomId),
            FfiConverterTypeFfiRoomSubjects.lift(subjects),
            FfiConverterTypeRoomSink.lift(sink),
        )
}
