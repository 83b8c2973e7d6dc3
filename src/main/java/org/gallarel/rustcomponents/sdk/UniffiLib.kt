/*
 * Declares the native functions that the bindings call and gives them one process-wide entry
 * point, UniffiLib. Loading goes through loadIntegrityChecked, which runs the contract and
 * checksum checks before JNA loads the library by name. UniffiLib delegates every UniffiLibApi
 * call to the loaded instance, owns the cleaner that object classes register their free actions
 * with, and registers the four listener vtables in its initializer. Object classes call clone
 * before each method and free from their clean action. Async methods pair a start function with
 * one poll, complete and free family.
 */
package org.gallarel.rustcomponents.sdk

import com.sun.jna.Library
import com.sun.jna.Native

/**
 * The functions of the native library `matrix_sdk_ffi` that the bindings call, as JNA maps them.
 * Arguments follow the lowering rules of the converters: strings, records, enums, options and
 * lists as [RustBuffer], Boolean as Byte, UInt as Int, ULong as Long, objects and callback
 * interfaces as Long handles. Async methods return a future handle that the `rust_future_*`
 * functions poll, complete and free.
 */
internal interface UniffiLibApi : Library {
    /**
     * Returns the buffer by value; RustBuffer.alloc wraps this in a status-checked call and throws
     * when the data pointer is null, so its caller gets either a buffer with data or an exception.
     */
    fun ffi_matrix_sdk_ffi_rustbuffer_alloc(size: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The struct goes by value, so JNA copies the capacity, len and data fields that locate the
     * native allocation; the Kotlin struct keeps the same, now freed, data pointer after this
     * call.
     */
    fun ffi_matrix_sdk_ffi_rustbuffer_free(buf: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * The void future family. poll gives the native side a UniffiRustFutureContinuationCallback to
     * call when the future may have made progress, complete yields the result or fills the status,
     * and free releases the future handle.
     */
    fun ffi_matrix_sdk_ffi_rust_future_poll_void(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    /**
     * Returns nothing, so an error from the async call arrives only through uniffi_out_err, which
     * the caller checks with the error handler it chose.
     */
    fun ffi_matrix_sdk_ffi_rust_future_complete_void(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun ffi_matrix_sdk_ffi_rust_future_free_void(handle: Long)
    /**
     * The i8 family, whose complete returns a Byte; under the lowering rules above, that is also
     * the shape of a Boolean.
     */
    fun ffi_matrix_sdk_ffi_rust_future_poll_i8(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    fun ffi_matrix_sdk_ffi_rust_future_complete_i8(handle: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    fun ffi_matrix_sdk_ffi_rust_future_free_i8(handle: Long)
    /**
     * The u32 family. A UInt comes back as an Int with the same 32 bits, so 3000000000 reads as
     * -1294967296 until converted back.
     */
    fun ffi_matrix_sdk_ffi_rust_future_poll_u32(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    fun ffi_matrix_sdk_ffi_rust_future_complete_u32(handle: Long, uniffi_out_err: UniffiRustCallStatus): Int
    fun ffi_matrix_sdk_ffi_rust_future_free_u32(handle: Long)
    /**
     * The u64 family. ULong travels as Long in the same way, so 2^63 arrives as Long.MIN_VALUE.
     */
    fun ffi_matrix_sdk_ffi_rust_future_poll_u64(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    fun ffi_matrix_sdk_ffi_rust_future_complete_u64(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun ffi_matrix_sdk_ffi_rust_future_free_u64(handle: Long)
    /**
     * The RustBuffer family, which SearchService.paginate uses; complete hands over a buffer of
     * serialized results for the caller's converter to lift.
     */
    fun ffi_matrix_sdk_ffi_rust_future_poll_rust_buffer(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long)
    fun ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(handle: Long)
    /**
     * Clone and free come in pairs, one pair per object type. clone returns another handle for the
     * object behind handle, and free releases one handle; each Kotlin wrapper frees only the
     * handle it was built with.
     */
    fun uniffi_matrix_sdk_ffi_fn_clone_client(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_client(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_clientbuilder(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_clientbuilder(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_contentscanner(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_contentscanner(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_encryption(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_encryption(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_room(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_room(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_roomdirectorysearch(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_roomdirectorysearch(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    /**
     * SearchService calls clone in uniffiCloneHandle, once per callWithHandle and once per lower,
     * and calls free from its UniffiCleanAction.
     */
    fun uniffi_matrix_sdk_ffi_fn_clone_searchservice(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_searchservice(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_secretsbundlewithuserid(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_secretsbundlewithuserid(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_secretstoragekey(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_secretstoragekey(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_identityresethandle(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_identityresethandle(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_lazytimelineitemprovider(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_lazytimelineitemprovider(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_roommembersiterator(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_roommembersiterator(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_clone_useridentity(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_useridentity(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    /**
     * TaskHandle and its converter use this pair in the same way.
     */
    fun uniffi_matrix_sdk_ffi_fn_clone_taskhandle(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_free_taskhandle(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    /**
     * A constructor with a status argument runs synchronously and returns the new object's handle
     * directly.
     */
    fun uniffi_matrix_sdk_ffi_fn_constructor_clientbuilder_new(uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * The client goes in as a Long handle, like any object argument.
     */
    fun uniffi_matrix_sdk_ffi_fn_constructor_contentscanner_new(client: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * A function with no status argument is async: it returns a future handle at once, and errors
     * surface only when the future is completed.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_contentscanner_scan(handle: Long, url: RustBuffer.ByValue, fileInfo: RustBuffer.ByValue): Long
    /**
     * Has no status argument, so like the async methods it returns a future handle rather than the
     * object's handle.
     */
    fun uniffi_matrix_sdk_ffi_fn_constructor_secretsbundlewithuserid_from_database(databasePath: RustBuffer.ByValue, passphrase: RustBuffer.ByValue, backupInfo: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_constructor_secretsbundlewithuserid_from_str(userId: RustBuffer.ByValue, bundle: RustBuffer.ByValue, backupInfo: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_constructor_secretstoragekey_new(uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_constructor_secretstoragekey_new_from_passphrase(passphrase: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * Returns the commit string as a RustBuffer, which sdkGitSha lifts with FfiConverterString.
     */
    fun uniffi_matrix_sdk_ffi_fn_func_sdk_git_sha(uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_sdk_ffi_fn_method_client_device_id(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_sdk_ffi_fn_method_client_discover_rtc_transports(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_client_get_room(handle: Long, roomId: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_sdk_ffi_fn_method_client_join_room_by_id(handle: Long, roomId: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_client_login(handle: Long, username: RustBuffer.ByValue, password: RustBuffer.ByValue, initialDeviceName: RustBuffer.ByValue, deviceId: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_client_request_openid_token(handle: Long): Long
    /**
     * The session goes in as one RustBuffer, since records are serialized under the lowering
     * rules.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_client_restore_session(handle: Long, session: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_client_rooms(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_sdk_ffi_fn_method_client_rtc_livekit_get_token(handle: Long, url: RustBuffer.ByValue, roomId: RustBuffer.ByValue, slotId: RustBuffer.ByValue, memberId: RustBuffer.ByValue, serverName: RustBuffer.ByValue): Long
    /**
     * Returns an object handle synchronously; FfiConverterTypeSearchService.lift is the converter
     * that turns such a handle into a SearchService.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_client_search_service(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_method_client_session(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_sdk_ffi_fn_method_client_update_delayed_event(handle: Long, delayId: RustBuffer.ByValue, action: RustBuffer.ByValue, requestConfig: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_client_user_id(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_build(handle: Long): Long
    /**
     * Builder methods that take a status return a handle synchronously rather than through a
     * future.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_homeserver_url(handle: Long, url: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_method_clientbuilder_session_paths(handle: Long, dataPath: RustBuffer.ByValue, cachePath: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_backup_exists_on_server(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_curve25519_key(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_delete_dehydrated_device(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_disable_recovery(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_ed25519_key(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_enable_backups(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_has_devices_to_verify_against(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_is_dehydrated_device_supported(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_is_last_device(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_reset_identity(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_reset_recovery_key(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_wait_for_e2ee_initialization_tasks(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_backup_state(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_recovery_state(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_verification_state(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The listener goes in as a Long handle, per the lowering rules, and the result comes back
     * synchronously as a Long.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_backup_state_listener(handle: Long, listener: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_recovery_state_listener(handle: Long, listener: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_verification_state_listener(handle: Long, listener: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_dehydrated_device_event_listener(handle: Long, listener: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_stop_dehydrated_devices(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_create_dehydrated_device(handle: Long, displayName: RustBuffer.ByValue, pickleKey: RustBuffer.ByValue): Long
    /**
     * waitForBackupsToUpload is a Boolean passed as a Byte; progressListener is a Long handle like
     * the other listeners.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_enable_recovery(handle: Long, waitForBackupsToUpload: Byte, key: RustBuffer.ByValue, progressListener: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_import_secrets_bundle(handle: Long, secretsBundle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_recover(handle: Long, recoveryKey: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_recover_and_fix_backup(handle: Long, recoveryKey: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_recover_and_reset(handle: Long, oldRecoveryKey: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_rehydrate_dehydrated_device(handle: Long, pickleKey: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_start_dehydrated_devices(handle: Long, recoveryKey: RustBuffer.ByValue, settings: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_user_identity(handle: Long, userId: RustBuffer.ByValue, fallbackToServer: Byte): Long
    /**
     * Here progressListener is a RustBuffer rather than a bare handle, the shape the lowering
     * rules give an option or other serialized value.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_encryption_wait_for_backup_upload_steady_state(handle: Long, progressListener: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_room_display_name(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_sdk_ffi_fn_method_room_id(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun uniffi_matrix_sdk_ffi_fn_method_room_redact(handle: Long, eventId: RustBuffer.ByValue, reason: RustBuffer.ByValue): Long
    /**
     * delayMs travels as a Long; under the lowering rules a ULong would take this same shape.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_room_send_delayed_state_event(handle: Long, eventType: RustBuffer.ByValue, stateKey: RustBuffer.ByValue, content: RustBuffer.ByValue, delayMs: Long, requestConfig: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_room_send_raw(handle: Long, eventType: RustBuffer.ByValue, content: RustBuffer.ByValue, requestConfig: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_room_send_state_event_raw(handle: Long, eventType: RustBuffer.ByValue, stateKey: RustBuffer.ByValue, content: RustBuffer.ByValue, requestConfig: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_room_send_sticky_delayed_event(handle: Long, eventType: RustBuffer.ByValue, content: RustBuffer.ByValue, delayMs: Long, stickyDurationMs: Long, requestConfig: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_room_send_sticky_raw(handle: Long, eventType: RustBuffer.ByValue, content: RustBuffer.ByValue, durationMs: Long, requestConfig: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_room_state_events(handle: Long, eventType: RustBuffer.ByValue): Long
    fun uniffi_matrix_sdk_ffi_fn_method_roomdirectorysearch_is_at_last_page(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_roomdirectorysearch_loaded_pages(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_roomdirectorysearch_next_page(handle: Long): Long
    fun uniffi_matrix_sdk_ffi_fn_method_roomdirectorysearch_results(handle: Long, listener: Long): Long
    /**
     * filter and viaServerName go as buffers and batchSize as a plain Int; with no status
     * argument, the call is async.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_roomdirectorysearch_search(handle: Long, filter: RustBuffer.ByValue, batchSize: Int, viaServerName: RustBuffer.ByValue): Long
    /**
     * The start function of SearchService.paginate; the future it returns is driven by the
     * rust_buffer family.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_searchservice_paginate(handle: Long): Long
    /**
     * Synchronous; returns a buffer in the tag layout that
     * FfiConverterTypeSearchServicePaginationState reads.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_searchservice_pagination_state(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns nothing; any failure shows only in the status.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_searchservice_set_query(handle: Long, query: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * Returns a Boolean as one Byte.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_secretsbundlewithuserid_contains_backup_key(handle: Long, uniffi_out_err: UniffiRustCallStatus): Byte
    fun uniffi_matrix_sdk_ffi_fn_method_secretstoragekey_to_base58(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Each init_callback_vtable call hands the native side the vtable struct of one listener
     * interface, and UniffiLib's init makes all four calls. Each struct is kept in a field of a
     * long-lived object, because JNA needs a callback to stay referenced for as long as native
     * code may call it.
     */
    fun uniffi_matrix_sdk_ffi_fn_init_callback_vtable_roomstateeventslistener(vtable: UniffiVTableCallbackInterfaceRoomStateEventsListener)
    fun uniffi_matrix_sdk_ffi_fn_init_callback_vtable_stickyeventslistener(vtable: UniffiVTableCallbackInterfaceStickyEventsListener)
    fun uniffi_matrix_sdk_ffi_fn_init_callback_vtable_roommessagelikeeventslistener(vtable: UniffiVTableCallbackInterfaceRoomMessageLikeEventsListener)
    fun uniffi_matrix_sdk_ffi_fn_init_callback_vtable_todevicemessagelistener(vtable: UniffiVTableCallbackInterfaceToDeviceMessageListener)
    fun uniffi_matrix_sdk_ffi_fn_method_client_send_encrypted_to_device_message(handle: Long, userId: RustBuffer.ByValue, deviceId: RustBuffer.ByValue, eventType: RustBuffer.ByValue, content: RustBuffer.ByValue): Long
    /**
     * eventTypes is a serialized list in one buffer, and listener a callback-interface handle; the
     * result comes back synchronously as a Long.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_client_subscribe_to_custom_to_device_messages(handle: Long, eventTypes: RustBuffer.ByValue, listener: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_method_room_subscribe_to_message_like_events(handle: Long, eventType: RustBuffer.ByValue, listener: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_method_room_subscribe_to_state_events(handle: Long, eventType: RustBuffer.ByValue, listener: Long, uniffi_out_err: UniffiRustCallStatus): Long
    fun uniffi_matrix_sdk_ffi_fn_method_room_subscribe_to_sticky_events(handle: Long, listener: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * The synchronous entry point behind TaskHandle.cancel, reached through callWithHandle.
     */
    fun uniffi_matrix_sdk_ffi_fn_method_taskhandle_cancel(handle: Long, uniffi_out_err: UniffiRustCallStatus)
}

/**
 * The loaded library. The first binding that touches it loads it by name, after
 * [IntegrityCheckingUniffiLib] has checked that the library answers to this contract and API.
 */
internal object UniffiLib : UniffiLibApi by loadIntegrityChecked() {
    // Callers use both `UniffiLib.fn` and `UniffiLib.INSTANCE.fn`.
    val INSTANCE: UniffiLib
        get() = this

    /**
     * One cleaner for the process; SearchService and TaskHandle register their UniffiCleanAction
     * with it when built from a handle.
     */
    val CLEANER: UniffiCleaner = UniffiCleaner.create()

    /**
     * Runs once, on first use of UniffiLib and after the delegate has loaded the library, so every
     * vtable is registered before any other binding call reaches the library through UniffiLib.
     */
    init {
        uniffiCallbackInterfaceRoomStateEventsListener.register(this)
        uniffiCallbackInterfaceStickyEventsListener.register(this)
        uniffiCallbackInterfaceRoomMessageLikeEventsListener.register(this)
        uniffiCallbackInterfaceToDeviceMessageListener.register(this)
    }
}

/**
 * Reached once, while UniffiLib is being initialized. If a check throws, UniffiLib's
 * initialization fails, and a later access to it on the JVM fails with NoClassDefFoundError
 * instead of retrying the load.
 */
private fun loadIntegrityChecked(): UniffiLibApi {
    // Its initializer registers the library and runs both checks; a failed check fails this load.
    IntegrityCheckingUniffiLib
    // findLibraryName returns matrix_sdk_ffi unless the system property
    // uniffi.component.matrix_sdk_ffi.libraryOverride names another library. JNA then maps each
    // UniffiLibApi method to the native symbol of the same name.
    return Native.load(findLibraryName(componentName = "matrix_sdk_ffi"), UniffiLibApi::class.java)
}
