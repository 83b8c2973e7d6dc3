/*
 * Completes a ready native future and returns its 64-bit result as a Long. Any native error is
 * written into the call status argument.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object ClientSubscribeToInvitePermissionComplete : Lambda<Long>(2), Function2<Long, UniffiRustCallStatus, Long> {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus
    ) =
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_u64(
          future,
          continuation
        )
}
