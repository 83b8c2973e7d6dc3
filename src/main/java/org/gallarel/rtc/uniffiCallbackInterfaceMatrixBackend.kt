/*
 * Connects a Kotlin MatrixBackend implementation to native Rust code, which holds the Kotlin
 * object only as a Long handle and calls it through a table of callback objects. Each method
 * callback fetches the object from FfiConverterTypeMatrixBackend.handleMap, lifts the native
 * buffers or pointers into Kotlin values, calls the backend and lowers the result back. Callbacks
 * that answer at once write into an out parameter and report failures in the status struct Rust
 * passed in. Suspending methods are launched as coroutines whose result arrives later through a
 * completion function, together with Rust's opaque callback data; each job's handle is stored in
 * uniffiForeignFutureHandleMap and returned to Rust. register must hand the table to the library
 * before any callback can arrive, and uniffiFree ends an object's life by removing it from the
 * handle map.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import com.sun.jna.ptr.PointerByReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Callback interface implementation that lets Rust call into a foreign MatrixBackend

internal object uniffiCallbackInterfaceMatrixBackend {
    // The object containing pointers to all of the callbacks.
    internal var vtable = UniffiVTableCallbackInterfaceMatrixBackend.UniffiByValue(
        ownUserId,
        ownDeviceId,
        sendStickyEvent,
        sendDelayedStateEvent,
        sendDelayedStickyEvent,
        restartDelayedEvent,
        cancelDelayedEvent,
        sendToDeviceMessage,
        sendStateEvent,
        sendRoomEvent,
        redactEvent,
        subscribeRoom,
        subscribeToDevice,
        relations,
        openidToken,
        livekitToken,
        rtcTransports,
        uniffiFree,
    )

    /**
     * Passes the vtable to the native library so Rust can dispatch MatrixBackend calls on foreign
     * handles; until this runs, none of the callback objects below can be reached from Rust. The
     * vtable's constructor arguments are positional and each is typed to its own slot interface,
     * Method0 through Method16 followed by the free callback, so the slot a callback occupies
     * decides which native method it answers. Holding the struct in this object's field keeps it
     * referenced for as long as the object is loaded.
     */
    internal fun register(lib: UniffiLib) {
        lib.uniffi_matrix_rtc_ffi_fn_init_callback_vtable_matrixbackend(vtable)
    }

    /**
     * Synchronous callback for ownUserId: Rust waits for it to return, and the string result is
     * written into the RustBuffer Rust passed in rather than returned. Only status code 2 is ever
     * set here, because the catch has no FfiBackendException branch.
     */
    internal object ownUserId: UniffiCallbackInterfaceMatrixBackendMethod0 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // Rust identifies the Kotlin object only by this Long handle. The lookup runs before
            // the try, so only failures of the call itself or of lowering its result are turned
            // into a status.
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = { uniffiObj.ownUserId() }
            // Lowering turns the Kotlin string into a RustBuffer, and setValue stores it in the
            // out parameter that Rust reads after this callback returns.
            val writeReturn = { value: kotlin.String -> uniffiOutReturn.setValue(FfiConverterString.lower(value)) }
            // On success the status struct is left exactly as Rust passed it in; only the catch
            // branch writes to it.
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Status code 2 reports an unexpected error with its description.
                uniffiCallStatus.code = 2
                // The error text is Throwable.toString, so IllegalStateException("no session")
                // arrives as "java.lang.IllegalStateException: no session", with the class name
                // and the message together.
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * Same synchronous shape as ownUserId, but it calls ownDeviceId. A failure likewise reports
     * only code 2 with the exception's text.
     */
    internal object ownDeviceId: UniffiCallbackInterfaceMatrixBackendMethod1 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: RustBuffer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = { uniffiObj.ownDeviceId() }
            val writeReturn = { value: kotlin.String -> uniffiOutReturn.setValue(FfiConverterString.lower(value)) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    /**
     * Asynchronous callback for sendStickyEvent. It returns to Rust as soon as the coroutine is
     * launched and its handle recorded, and the string result is delivered later through
     * uniffiFutureCallback. The uniffiCallbackData value is passed back unchanged on both the
     * success and the error path, so Rust can match the completion to the call that started it.
     */
    internal object sendStickyEvent: UniffiCallbackInterfaceMatrixBackendMethod2 {
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            eventType: RustBuffer.ByValue,
            contentJson: RustBuffer.ByValue,
            durationMs: Long,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            // The object is fetched before launching, on the thread Rust called from. The
            // coroutine therefore captures the object itself rather than the handle.
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            // The native buffers are lifted only when the coroutine runs this lambda, on a
            // coroutine thread after callback has returned, not while Rust is still inside the
            // call.
            val makeCall = suspend {
                // durationMs crosses the boundary in a signed Long slot and is lifted back to
                // ULong before the call, so the Kotlin method sees the unsigned value.
                uniffiObj.`sendStickyEvent`(FfiConverterString.lift(roomId), FfiConverterString.lift(eventType), FfiConverterString.lift(contentJson), FfiConverterULong.lift(durationMs))
            }
            
            // Success result: the lowered string plus a default-constructed status, distinct from
            // the codes 1 and 2 that the error path sets.
            val uniffiHandleSuccess = { returnValue: kotlin.String ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterString.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            // Error result: the return slot holds a default RustBuffer, and the failure travels
            // only in callStatus.
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            // The call runs on a coroutine; Rust can cancel it through the returned handle.
            val job = GlobalScope.launch {
                // Both the backend call and the lowering of its result run inside this try, so an
                // exception in either is reported through uniffiHandleError rather than escaping
                // the coroutine.
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    // The runtime type picks the status. An FfiBackendException thrown by the
                    // backend is lowered with FfiConverterTypeFfiBackendError and keeps its
                    // structured fields, while an IllegalArgumentException is reduced to its
                    // toString text.
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            // The job is registered only after launch, so the coroutine may already be running, or
            // even finished, when its handle is stored. This map is separate from the backend
            // handle map, so releasing a future never touches the backend object.
            val handle = uniffiForeignFutureHandleMap.insert(job)
            // The returned UniffiForeignFuture pairs the job's handle with
            // uniffiForeignFutureFreeImpl, which Rust calls when it is done with the future.
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * Same asynchronous flow as sendStickyEvent, with the returned string delivered through
     * uniffiFutureCallback. delayMs is the only unsigned argument.
     */
    internal object sendDelayedStateEvent: UniffiCallbackInterfaceMatrixBackendMethod3 {
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            eventType: RustBuffer.ByValue,
            stateKey: RustBuffer.ByValue,
            contentJson: RustBuffer.ByValue,
            delayMs: Long,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                // Arguments are lifted in the Kotlin method's parameter order: room, event type,
                // state key, JSON content, then delayMs converted to ULong. The four string
                // buffers look alike at the native level, so this order is all that keeps stateKey
                // and contentJson apart.
                uniffiObj.`sendDelayedStateEvent`(FfiConverterString.lift(roomId), FfiConverterString.lift(eventType), FfiConverterString.lift(stateKey), FfiConverterString.lift(contentJson), FfiConverterULong.lift(delayMs))
            }
            
            val uniffiHandleSuccess = { returnValue: kotlin.String ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterString.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            // Each invocation gets its own entry in uniffiForeignFutureHandleMap, so two
            // concurrent sendDelayedStateEvent calls complete independently through their own
            // uniffiCallbackData.
            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * Combines the sticky and the delayed send. Two unsigned durations arrive in Long slots and
     * are lifted separately, stickyDurationMs before delayMs, matching the parameter order of
     * sendDelayedStickyEvent.
     */
    internal object sendDelayedStickyEvent: UniffiCallbackInterfaceMatrixBackendMethod4 {
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            eventType: RustBuffer.ByValue,
            contentJson: RustBuffer.ByValue,
            stickyDurationMs: Long,
            delayMs: Long,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.`sendDelayedStickyEvent`(FfiConverterString.lift(roomId), FfiConverterString.lift(eventType), FfiConverterString.lift(contentJson), FfiConverterULong.lift(stickyDurationMs), FfiConverterULong.lift(delayMs))
            }
            
            val uniffiHandleSuccess = { returnValue: kotlin.String ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterString.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * Asynchronous callback with no return value. Completion goes through
     * UniffiForeignFutureCompleteVoid, whose result struct carries only a call status.
     */
    internal object restartDelayedEvent: UniffiCallbackInterfaceMatrixBackendMethod5 {
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            delayId: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.`restartDelayedEvent`(FfiConverterString.lift(roomId), FfiConverterString.lift(delayId))
            }
            
            // The Unit result is ignored; a default status alone tells Rust that the restart
            // finished.
            val uniffiHandleSuccess = { _: Unit ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultVoid.UniffiByValue(
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            // On failure the status is the whole payload, because the void result has no return
            // buffer.
            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultVoid.UniffiByValue(
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * Counterpart of restartDelayedEvent for cancelDelayedEvent: the same two string arguments,
     * the same void completion and the same split between error codes.
     */
    internal object cancelDelayedEvent: UniffiCallbackInterfaceMatrixBackendMethod6 {
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            delayId: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.`cancelDelayedEvent`(FfiConverterString.lift(roomId), FfiConverterString.lift(delayId))
            }
            
            val uniffiHandleSuccess = { _: Unit ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultVoid.UniffiByValue(
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultVoid.UniffiByValue(
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * recipients arrives as one buffer holding a lowered sequence of recipients, and the deliveries
     * are lowered the same way.
     */
    internal object sendToDeviceMessage: UniffiCallbackInterfaceMatrixBackendMethod7 {
        /**
         * Runs like the other asynchronous callbacks, but both directions pass through sequence
         * converters instead of single strings.
         */
        override fun callback(
            uniffiHandle: Long,
            recipients: RustBuffer.ByValue,
            messageType: RustBuffer.ByValue,
            contentJson: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.`sendToDeviceMessage`(FfiConverterSequenceTypeFfiToDeviceRecipient.lift(recipients), FfiConverterString.lift(messageType), FfiConverterString.lift(contentJson))
            }
            
            // An empty delivery list is still lowered into a buffer and reported as success; only
            // an exception takes the error path.
            val uniffiHandleSuccess = { returnValue: List<FfiToDeviceDelivery> ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterSequenceTypeFfiToDeviceDelivery.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    internal object sendStateEvent: UniffiCallbackInterfaceMatrixBackendMethod8 {
        /**
         * Sends a state event asynchronously. Unlike sendDelayedStateEvent it takes no delay, so
         * all four arguments are string buffers, and the result is a lowered string.
         */
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            eventType: RustBuffer.ByValue,
            stateKey: RustBuffer.ByValue,
            contentJson: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.`sendStateEvent`(FfiConverterString.lift(roomId), FfiConverterString.lift(eventType), FfiConverterString.lift(stateKey), FfiConverterString.lift(contentJson))
            }
            
            val uniffiHandleSuccess = { returnValue: kotlin.String ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterString.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * Sends a room event asynchronously with room, type and JSON content, and completes with the
     * lowered string the backend returns.
     */
    internal object sendRoomEvent: UniffiCallbackInterfaceMatrixBackendMethod9 {
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            eventType: RustBuffer.ByValue,
            contentJson: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.`sendRoomEvent`(FfiConverterString.lift(roomId), FfiConverterString.lift(eventType), FfiConverterString.lift(contentJson))
            }
            
            val uniffiHandleSuccess = { returnValue: kotlin.String ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterString.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * Asynchronous void callback for redactEvent, completed through
     * UniffiForeignFutureCompleteVoid in the same way as restartDelayedEvent.
     */
    internal object redactEvent: UniffiCallbackInterfaceMatrixBackendMethod10 {
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            eventId: RustBuffer.ByValue,
            reason: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                // reason is lifted with the optional-string converter, so a reason Rust passes as
                // absent reaches the backend as null, while roomId and eventId are required
                // strings.
                uniffiObj.`redactEvent`(FfiConverterString.lift(roomId), FfiConverterString.lift(eventId), FfiConverterOptionalString.lift(reason))
            }
            
            val uniffiHandleSuccess = { _: Unit ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultVoid.UniffiByValue(
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultVoid.UniffiByValue(
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * Synchronous callback: unlike the asynchronous senders, subscribing holds the calling Rust
     * thread until the backend returns a subscription, and failures go through the status struct
     * passed in.
     */
    internal object subscribeRoom: UniffiCallbackInterfaceMatrixBackendMethod11 {
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            subjects: RustBuffer.ByValue,
            sink: Pointer,
            uniffiOutReturn: PointerByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // As in ownUserId, the lookup sits outside the try, so only the subscription call and
            // its lowering are reported through the status.
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            // Before the call, sink arrives as a raw Pointer and is lifted into a RoomSink,
            // alongside roomId and the FfiRoomSubjects record lifted from its buffer.
            val makeCall = {
                uniffiObj.subscribeRoom(FfiConverterString.lift(roomId), FfiConverterTypeFfiRoomSubjects.lift(subjects), FfiConverterTypeRoomSink.lift(sink)).let {
                    // The returned BackendSubscription is lowered to a Pointer, which is what Rust
                    // reads back here instead of a RustBuffer.
                    FfiConverterTypeBackendSubscription.lower(it)
                }
            }
            // The out parameter is a PointerByReference, so the result is stored into memory that
            // Rust supplied.
            val writeReturn = { value: Pointer -> uniffiOutReturn.setValue(value) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Status code 1 carries a lowered FfiBackendError, 2 an unexpected error.
                if (e is FfiBackendException) {
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                } else {
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
                }
            }
        }
    }

    /**
     * Synchronous like subscribeRoom but not tied to a room. It takes a sequence of event types
     * and a ToDeviceSink, and it also hands back a lowered BackendSubscription pointer.
     */
    internal object subscribeToDevice: UniffiCallbackInterfaceMatrixBackendMethod12 {
        override fun callback(
            uniffiHandle: Long,
            eventTypes: RustBuffer.ByValue,
            sink: Pointer,
            uniffiOutReturn: PointerByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            // eventTypes is one buffer holding a lowered list of strings; an empty list lifts to
            // an empty Kotlin list and is passed to the backend unchanged.
            val makeCall = {
                uniffiObj.subscribeToDevice(FfiConverterSequenceString.lift(eventTypes), FfiConverterTypeToDeviceSink.lift(sink)).let {
                    FfiConverterTypeBackendSubscription.lower(it)
                }
            }
            val writeReturn = { value: Pointer -> uniffiOutReturn.setValue(value) }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                if (e is FfiBackendException) {
                    uniffiCallStatus.code = 1
                    uniffiCallStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                } else {
                    uniffiCallStatus.code = 2
                    uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
                }
            }
        }
    }

    /**
     * An asynchronous method returning a list of events. Its four string arguments are lifted in
     * declaration order.
     */
    internal object relations: UniffiCallbackInterfaceMatrixBackendMethod13 {
        /**
         * Follows the shared asynchronous flow. On success the whole list of FfiEventIn values is
         * lowered into one RustBuffer.
         */
        override fun callback(
            uniffiHandle: Long,
            roomId: RustBuffer.ByValue,
            eventId: RustBuffer.ByValue,
            relType: RustBuffer.ByValue,
            eventType: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.`relations`(FfiConverterString.lift(roomId), FfiConverterString.lift(eventId), FfiConverterString.lift(relType), FfiConverterString.lift(eventType))
            }
            
            // A query that finds no related events still completes through this success path, with
            // an empty lowered sequence.
            val uniffiHandleSuccess = { returnValue: List<FfiEventIn> ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterSequenceTypeFfiEventIn.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * An asynchronous method that takes no arguments beyond the handle; the token record is
     * lowered on success.
     */
    internal object openidToken: UniffiCallbackInterfaceMatrixBackendMethod14 {
        /**
         * With no arguments to lift, makeCall only invokes openidToken on the object fetched
         * before launch. Failures are still split between code 1 and code 2.
         */
        override fun callback(
            uniffiHandle: Long,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.`openidToken`()
            }
            
            // FfiConverterTypeFfiOpenIdToken lowers the whole record into a single RustBuffer for
            // the completion result.
            val uniffiHandleSuccess = { returnValue: FfiOpenIdToken ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterTypeFfiOpenIdToken.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * An asynchronous method. request is lifted from its record buffer, and the token string
     * is lowered on success.
     */
    internal object livekitToken: UniffiCallbackInterfaceMatrixBackendMethod15 {
        override fun callback(
            uniffiHandle: Long,
            request: RustBuffer.ByValue,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                // The request record is lifted inside the coroutine, so any exception the
                // converter throws while reading it is caught by the coroutine's try and reported
                // through uniffiHandleError.
                uniffiObj.`livekitToken`(FfiConverterTypeFfiLiveKitTokenRequest.lift(request))
            }
            
            val uniffiHandleSuccess = { returnValue: kotlin.String ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterString.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    /**
     * Asynchronous callback that takes no arguments beyond the handle. Its string result is
     * lowered and delivered the same way as sendRoomEvent's.
     */
    internal object rtcTransports: UniffiCallbackInterfaceMatrixBackendMethod16 {
        override fun callback(
            uniffiHandle: Long,
            uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
            uniffiCallbackData: Long,
            uniffiOutReturn: UniffiForeignFuture,
        ) {
            val uniffiObj = FfiConverterTypeMatrixBackend.handleMap.get(uniffiHandle)
            val makeCall = suspend {
                uniffiObj.`rtcTransports`()
            }
            
            val uniffiHandleSuccess = { returnValue: kotlin.String ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        FfiConverterString.lower(returnValue),
                        UniffiRustCallStatus.ByValue(),
                    ),
                )
            }

            val uniffiHandleError = { callStatus: UniffiRustCallStatus.ByValue ->
                uniffiFutureCallback.callback(
                    uniffiCallbackData,
                    UniffiForeignFutureResultRustBuffer.UniffiByValue(
                        RustBuffer.ByValue(),
                        callStatus,
                    ),
                )
            }

            val job = GlobalScope.launch {
                try {
                    uniffiHandleSuccess(makeCall())
                } catch (e: Exception) {
                    val callStatus = UniffiRustCallStatus.ByValue()
                    if (e is FfiBackendException) {
                        callStatus.code = 1
                        callStatus.error_buf = FfiConverterTypeFfiBackendError.lower(e)
                    } else {
                        callStatus.code = 2
                        callStatus.error_buf = FfiConverterString.lower(e.toString())
                    }
                    uniffiHandleError(callStatus)
                }
            }

            val handle = uniffiForeignFutureHandleMap.insert(job)
            uniffiOutReturn.uniffiSetValue(
                UniffiForeignFuture(
                    handle,
                    uniffiForeignFutureFreeImpl
                )
            )
        }
    }

    // The callback to be called by Rust when the foreign object is
    // no longer needed.
    internal object uniffiFree: UniffiCallbackInterfaceFree {
        @Throws(InternalException::class)
        override fun callback(handle: Long) {
            // Removing the entry drops the map's reference to the backend, so later callbacks with
            // this handle cannot find the object. Coroutines already launched keep running,
            // because they captured the object itself and not the handle.
            FfiConverterTypeMatrixBackend.handleMap.remove(handle)
        }
    }
}
