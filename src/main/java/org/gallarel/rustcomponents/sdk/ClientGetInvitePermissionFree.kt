/*
 * Releases the native future behind a RustBuffer-returning call. The future handle must not be
 * polled or completed after this.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ClientGetInvitePermissionFree : Lambda<Unit>(1), Function1<Long, Unit> {
    override fun invoke(future: Long) {
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_rust_buffer(future)
    }
}
