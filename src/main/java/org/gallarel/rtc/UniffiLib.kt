/*
 * Exposes the native library's exported functions to Kotlin through a JNA interface and a
 * singleton that implements it by delegating to the proxy JNA builds. Synchronous entries take a
 * UniffiRustCallStatus that the native side fills in, and uniffiRustCall or
 * uniffiRustCallWithError checks it right after the call. Asynchronous entries hand back a future
 * handle that uniffiRustCallAsync drives through the poll, complete and free functions of the
 * matching return kind. The first access to UniffiLib does three things in order: it loads the
 * library, creates the shared cleaner, then installs three callback tables, all before any caller
 * gets the object.
 */
package org.gallarel.rtc

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * The functions of the native library `matrix_rtc_ffi`, as JNA maps them. Arguments follow the
 * lowering rules of the converters: strings, records, enums, options and lists as [RustBuffer],
 * Boolean as Byte, UInt as Int, ULong as Long, objects as [Pointer]. Async methods return a future
 * handle that the `rust_future_*` functions poll, complete and free.
 */
internal interface UniffiLibApi : Library {
    /**
     * Every entry that takes uniffi_out_err receives the status as a plain Structure, which JNA
     * passes by reference. The native side writes code and error_buf into the caller's own object,
     * so a returned value can be trusted only after uniffiCheckCallStatus has found code 0.
     */
    fun ffi_matrix_rtc_ffi_rustbuffer_alloc(size: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * ForeignBytes.ByValue travels by value, so JNA copies the struct's fields into the call
     * instead of passing a pointer to them. The result comes back as a RustBuffer by value, like
     * the buffer results of every other entry here.
     */
    fun ffi_matrix_rtc_ffi_rustbuffer_from_bytes(bytes: ForeignBytes.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * UniffiNullRustCallStatusErrorHandler calls RustBuffer.free on an error buffer it does not
     * lift before it builds its InternalException.
     */
    fun ffi_matrix_rtc_ffi_rustbuffer_free(buf: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * Poll, complete and free come as one triple per return kind (void, buffer, pointer, u64), and
     * uniffiRustCallAsync takes each triple as one set. Poll may run any number of times, each
     * time with a fresh continuation handle from uniffiContinuationHandleMap as callbackData. The
     * loop stops when the callback reports UNIFFI_RUST_FUTURE_POLL_READY (0); a result of 1 only
     * means poll again.
     */
    fun ffi_matrix_rtc_ffi_rust_future_poll_void(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    /**
     * Called once, after a poll has reported ready, inside uniffiRustCallWithError. A failed
     * future is therefore thrown through the same status codes as a synchronous call.
     */
    fun ffi_matrix_rtc_ffi_rust_future_complete_void(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    /**
     * uniffiRustCallAsync calls this from its finally block, so the handle is released on success,
     * on a thrown error and on coroutine cancellation alike. The handle is not to be polled or
     * completed after this.
     */
    fun ffi_matrix_rtc_ffi_rust_future_free_void(handle: Long)
    /**
     * Used by async methods whose result lowers to a buffer; the buffer returned by complete goes
     * straight to liftFunc.
     */
    fun ffi_matrix_rtc_ffi_rust_future_poll_rust_buffer(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    fun ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(handle: Long)
    /**
     * The Pointer from complete reaches liftFunc only after uniffiCheckCallStatus has passed, so a
     * failed future never yields a pointer to wrap.
     */
    fun ffi_matrix_rtc_ffi_rust_future_poll_pointer(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    fun ffi_matrix_rtc_ffi_rust_future_complete_pointer(handle: Long, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun ffi_matrix_rtc_ffi_rust_future_free_pointer(handle: Long)
    /**
     * The result is an unsigned 64-bit value carried in Long. A native value of 2^63 therefore
     * arrives as Long.MIN_VALUE and has to be read back with toULong.
     */
    fun ffi_matrix_rtc_ffi_rust_future_poll_u64(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    fun ffi_matrix_rtc_ffi_rust_future_complete_u64(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun ffi_matrix_rtc_ffi_rust_future_free_u64(handle: Long)
    /**
     * Each exported object type below has one clone entry and one free entry. Both are keyed by
     * the object pointer and both report failure through the status, so uniffiRustCall can wrap
     * either one.
     */
    fun uniffi_matrix_rtc_ffi_fn_clone_audioframestream(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_audioframestream(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_backendsubscription(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_backendsubscription(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_callstatussubscription(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_callstatussubscription(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_ffilocaltrack(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_ffilocaltrack(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_matrixbackend(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_matrixbackend(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_mediasession(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_mediasession(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_membershipsnapshotsubscription(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_membershipsnapshotsubscription(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_roomsink(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_roomsink(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_rtccall(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_rtccall(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_rtcclient(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_rtcclient(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_rtclogsink(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_rtclogsink(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_rtcroom(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_rtcroom(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_signallinghealthsubscription(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_signallinghealthsubscription(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_todevicesink(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_todevicesink(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_videoframeref(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_videoframeref(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_clone_videoframestream(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_free_videoframestream(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    /**
     * The only constructor in the table takes the backend as an object pointer and returns the
     * client's pointer. Every rtcclient method below therefore needs a pointer that came from here
     * or from clone_rtcclient.
     */
    fun uniffi_matrix_rtc_ffi_fn_constructor_rtcclient_new(backend: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    /**
     * Installs a callback table; the parameter is the plain Structure type, which JNA passes as a
     * pointer to the struct. JNA callback objects referenced from a table must stay strongly
     * reachable for as long as native code may call them, or the call lands on a collected
     * callback.
     */
    fun uniffi_matrix_rtc_ffi_fn_init_callback_vtable_backendsubscription(vtable: UniffiVTableCallbackInterfaceBackendSubscription)
    fun uniffi_matrix_rtc_ffi_fn_init_callback_vtable_matrixbackend(vtable: UniffiVTableCallbackInterfaceMatrixBackend)
    fun uniffi_matrix_rtc_ffi_fn_init_callback_vtable_rtclogsink(vtable: UniffiVTableCallbackInterfaceRtcLogSink)
    /**
     * An entry that returns Long and has no uniffi_out_err starts an async call and returns its
     * future handle. Its errors arrive later, through the status given to the matching complete
     * function.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_audioframestream_next(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_backendsubscription_cancel(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_callstatussubscription_next(ptr: Pointer): Long
    /**
     * Audio capture is async and returns a future handle, while capture_video just below is
     * synchronous and reports through its status, so the two take different call paths.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_capture_audio(ptr: Pointer, frame: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_capture_video(ptr: Pointer, frame: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_kind(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_ffilocaltrack_send_stats(ptr: Pointer): Long
    /**
     * These entries let Kotlin call a native MatrixBackend object. Operations with the same names
     * appear as slots of UniffiVTableCallbackInterfaceMatrixBackend, through which the native side
     * calls a Kotlin implementation instead.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_cancel_delayed_event(ptr: Pointer, roomId: RustBuffer.ByValue, delayId: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_livekit_token(ptr: Pointer, request: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_openid_token(ptr: Pointer): Long
    /**
     * own_device_id and own_user_id are synchronous here, as are the first two vtable slots, which
     * also answer through an out-parameter and a status rather than a future.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_own_device_id(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_own_user_id(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_redact_event(ptr: Pointer, roomId: RustBuffer.ByValue, eventId: RustBuffer.ByValue, reason: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_relations(ptr: Pointer, roomId: RustBuffer.ByValue, eventId: RustBuffer.ByValue, relType: RustBuffer.ByValue, eventType: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_restart_delayed_event(ptr: Pointer, roomId: RustBuffer.ByValue, delayId: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_rtc_transports(ptr: Pointer): Long
    /**
     * The delayed variants add the delay as a trailing Long after the content. The sticky one puts
     * its sticky duration before the delay, so the two Long arguments cannot be told apart by type
     * and must not be swapped.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_delayed_state_event(ptr: Pointer, roomId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, stateKey: RustBuffer.ByValue, contentJson: RustBuffer.ByValue, delayMs: Long): Long
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_delayed_sticky_event(ptr: Pointer, roomId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, contentJson: RustBuffer.ByValue, stickyDurationMs: Long, delayMs: Long): Long
    /**
     * The room, state and sticky send entries differ only in their extra arguments (a state key, a
     * duration), and all three return a future handle.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_room_event(ptr: Pointer, roomId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, contentJson: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_state_event(ptr: Pointer, roomId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, stateKey: RustBuffer.ByValue, contentJson: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_sticky_event(ptr: Pointer, roomId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, contentJson: RustBuffer.ByValue, durationMs: Long): Long
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_send_to_device_message(ptr: Pointer, recipients: RustBuffer.ByValue, messageType: RustBuffer.ByValue, contentJson: RustBuffer.ByValue): Long
    /**
     * Unlike most backend operations, both subscribe entries are synchronous. They take the sink
     * as an object pointer and return the subscription's pointer directly, with any failure in the
     * status.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_subscribe_room(ptr: Pointer, roomId: RustBuffer.ByValue, subjects: RustBuffer.ByValue, sink: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_method_matrixbackend_subscribe_to_device(ptr: Pointer, eventTypes: RustBuffer.ByValue, sink: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    /**
     * audio_stream and video_stream answer synchronously with a buffer, whereas
     * audioframestream_next and videoframestream_next on the stream objects are async.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_audio_stream(ptr: Pointer, memberId: RustBuffer.ByValue, kind: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_disconnect(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_interruptions(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_local_identity(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_local_state(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Each next_* call returns its own future handle, which must be polled, completed and freed on
     * its own before the handle from another call is used.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_next_event(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_next_interruptions(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_next_local_state(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_next_roster(ptr: Pointer): Long
    /**
     * participants and roster answer at once with a buffer, while next_roster and next_local_state
     * return future handles instead.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_participants(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_publish(ptr: Pointer, options: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_receive_stats(ptr: Pointer, memberId: RustBuffer.ByValue, kind: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_receive_stats_for(ptr: Pointer, streams: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_roster(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * set_constraints, set_detail_window and set_ranking_threshold are synchronous and return
     * nothing but the status, whereas set_local_muted between them is async.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_set_constraints(ptr: Pointer, memberId: RustBuffer.ByValue, kind: RustBuffer.ByValue, constraints: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_set_detail_window(ptr: Pointer, offset: Int, len: Int, also: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_set_local_muted(ptr: Pointer, kind: RustBuffer.ByValue, muted: Byte): Long
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_set_ranking_threshold(ptr: Pointer, tiles: Int, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_unpublish(ptr: Pointer, kind: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_unverified_participants(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_mediasession_video_stream(ptr: Pointer, memberId: RustBuffer.ByValue, kind: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_membershipsnapshotsubscription_next(ptr: Pointer): Long
    /**
     * Every roomsink entry is synchronous and void, so the status is its only output and
     * uniffiRustCall is enough to call it.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_roomsink_on_encryption(ptr: Pointer, encrypted: Byte, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_roomsink_on_joined_members(ptr: Pointer, userIds: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_roomsink_on_redaction(ptr: Pointer, eventId: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_roomsink_on_state_events(ptr: Pointer, eventType: RustBuffer.ByValue, events: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_roomsink_on_sticky_events(ptr: Pointer, events: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_roomsink_on_timeline_events(ptr: Pointer, events: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * call_intent, member_id, room_id, slot_id and status answer synchronously, while
     * member_count, membership_event_id and raised_hands return future handles.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_call_intent(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_connect_media(ptr: Pointer, config: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_is_live(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_leave(ptr: Pointer, params: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_lower_hand(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_member_count(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_member_id(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_membership_event_id(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_raise_hand(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_raised_hands(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_room_id(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_send_reaction(ptr: Pointer, emoji: RustBuffer.ByValue, name: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_slot_id(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_status(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Membership-snapshot subscriptions are created through a future, both here and on rtcroom,
     * whereas subscribe_status returns its subscription pointer synchronously.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_subscribe_membership_snapshots(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_subscribe_status(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_method_rtccall_wait_for_end(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtcclient_msc_support(ptr: Pointer, serverFeatures: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtcclient_report_connectivity(ptr: Pointer, online: Byte, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_rtc_ffi_fn_method_rtcclient_room(ptr: Pointer, roomId: RustBuffer.ByValue, options: RustBuffer.ByValue): Long
    /**
     * signalling_health reads a value synchronously, and subscribe_signalling_health returns a
     * subscription pointer whose next method is async.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_rtcclient_signalling_health(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_rtcclient_subscribe_signalling_health(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer
    fun uniffi_matrix_rtc_ffi_fn_method_rtclogsink_log(ptr: Pointer, record: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * Every rtcroom operation except room_id is async. The slot-scoped ones take the slot id as
     * their first lowered buffer.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_rtcroom_call_intent(ptr: Pointer, slotId: RustBuffer.ByValue, requested: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtcroom_close_slot(ptr: Pointer, slotId: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtcroom_debug_snapshot(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtcroom_join_call(ptr: Pointer, params: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtcroom_member_count(ptr: Pointer, slotId: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtcroom_open_slot(ptr: Pointer, slotId: RustBuffer.ByValue, applicationType: RustBuffer.ByValue, encryption: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtcroom_room_id(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_rtcroom_shutdown(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_rtcroom_subscribe_membership_snapshots(ptr: Pointer, slotId: RustBuffer.ByValue): Long
    fun uniffi_matrix_rtc_ffi_fn_method_signallinghealthsubscription_next(ptr: Pointer): Long
    fun uniffi_matrix_rtc_ffi_fn_method_todevicesink_on_to_device_message(ptr: Pointer, message: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * All videoframeref entries are synchronous, and the ones that take plane select the plane
     * through a lowered buffer.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_videoframeref_data(ptr: Pointer, plane: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_videoframeref_height(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Int
    fun uniffi_matrix_rtc_ffi_fn_method_videoframeref_plane_len(ptr: Pointer, plane: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * plane_ptr returns an address as Long rather than as a Pointer. Like plane_len and
     * timestamp_us it carries uniffi_out_err, so its Long is a value and not a future handle.
     */
    fun uniffi_matrix_rtc_ffi_fn_method_videoframeref_plane_ptr(ptr: Pointer, plane: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_rtc_ffi_fn_method_videoframeref_rotation(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_method_videoframeref_stride(ptr: Pointer, plane: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Int
    fun uniffi_matrix_rtc_ffi_fn_method_videoframeref_timestamp_us(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_rtc_ffi_fn_method_videoframeref_width(ptr: Pointer, uniffi_out_err: UniffiRustCallStatus): Int
    fun uniffi_matrix_rtc_ffi_fn_method_videoframestream_next(ptr: Pointer): Long
    /**
     * These two functions take no object pointer, only the status, and answer with a buffer.
     */
    fun uniffi_matrix_rtc_ffi_fn_func_reaction_catalogue(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_rtc_ffi_fn_func_supported_video_codecs(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
}

/**
 * The loaded library. It is loaded by name, the first time any binding touches it, and at once
 * gets the callback tables through which it calls Kotlin.
 */
internal object UniffiLib : UniffiLibApi by Native.load("matrix_rtc_ffi", UniffiLibApi::class.java) {
    // Callers use both `UniffiLib.fn` and `UniffiLib.INSTANCE.fn`.
    val INSTANCE: UniffiLib
        get() = this

    /**
     * Created after the library proxy exists and before the callback tables are registered, since
     * Kotlin runs the delegate, property initialisers and init blocks in source order.
     */
    val CLEANER: UniffiCleaner = UniffiCleaner.create()

    /**
     * Runs once, on first access. The JVM holds other threads at UniffiLib until this block
     * finishes, so no binding can reach the library before all three tables are registered. If
     * Native.load fails, the object never finishes initialising and every later access fails as
     * well.
     */
    init {
        uniffiCallbackInterfaceRtcLogSink.register(this)
        uniffiCallbackInterfaceMatrixBackend.register(this)
        uniffiCallbackInterfaceBackendSubscription.register(this)
    }
}
