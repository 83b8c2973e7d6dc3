/*
 * Frees the native future of this RustBuffer-returning call after its result has been completed
 * and read.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ClientRtcLivekitGetTokenFree : Lambda<Unit>(1), Function1<Long, Unit> {
    override fun invoke(future: Long) {
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future)
    }
}
