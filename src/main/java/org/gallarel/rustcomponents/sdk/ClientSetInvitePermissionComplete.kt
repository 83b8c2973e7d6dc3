/*
 * Completes a native future with no result value. Success or a native error is visible only
 * through the call status argument.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object ClientSetInvitePermissionComplete : Lambda<Unit>(2), Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus
    ) =
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_void(
          future,
          continuation
        )
}
