/*
 * Completes a ready byte-valued native future and returns the raw byte. Any native error is
 * recorded in the call status argument.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object ClientHasEncryptedRoomsComplete : Lambda<Byte>(2), Function2<Long, UniffiRustCallStatus, Byte> {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus
    ) =
        UniffiLib.ffi_matrix_sdk_ffi_rust_future_complete_i8(
          future,
          continuation
        )
}
