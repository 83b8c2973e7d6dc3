/*
 * Frees the native future of a 64-bit-valued call after its result has been completed and read.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ClientSubscribeToInvitePermissionFree : Lambda<Unit>(1), Function1<Long, Unit> {
    override fun invoke(future: Long) {
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_u64(future)
    }
}
