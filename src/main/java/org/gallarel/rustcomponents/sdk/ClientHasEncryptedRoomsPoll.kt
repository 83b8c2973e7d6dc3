/*
 * Polls a native future whose result is a single byte. It forwards the callback and continuation
 * handle so the native side can report when the future can progress.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal object ClientHasEncryptedRoomsPoll : Lambda<Unit>(3), Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(
        future: Long,
        callback: UniffiRustFutureContinuationCallback,
        continuation: Long
    ) {
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_poll_i8(future, callback, continuation)
    }
}
