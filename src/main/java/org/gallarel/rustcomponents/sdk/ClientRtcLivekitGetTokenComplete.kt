/*
 * Completes a ready native future and returns the RustBuffer holding its result. Native errors are
 * recorded in the call status argument instead of being returned.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object ClientRtcLivekitGetTokenComplete : Lambda<RustBuffer.ByValue>(2), Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus
    ) =
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_rust_buffer(
          future,
          continuation
        )
}
