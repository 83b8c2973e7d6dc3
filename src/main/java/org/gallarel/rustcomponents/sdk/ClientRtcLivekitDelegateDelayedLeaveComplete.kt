/*
 * Completes a ready native future that carries no result. Only the call status argument reports
 * whether it succeeded or hit a native error.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object ClientRtcLivekitDelegateDelayedLeaveComplete : Lambda<Unit>(2), Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus
    ) =
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(
          future,
          continuation
        )
}
