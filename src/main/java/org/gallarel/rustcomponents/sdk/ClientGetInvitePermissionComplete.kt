/*
 * Completes a native future that is ready and returns its RustBuffer result. Any native error is
 * written into the call status passed as the second argument, so call it only after polling
 * reports readiness.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object ClientGetInvitePermissionComplete : Lambda<RustBuffer.ByValue>(2), Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus
    ) =
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(
          future,
          continuation
        )
}
