/*
 * Frees the native future of a byte-valued call once its result has been taken.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ClientHasEncryptedRoomsFree : Lambda<Unit>(1), Function1<Long, Unit> {
    override fun invoke(future: Long) {
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_free_i8(future)
    }
}
