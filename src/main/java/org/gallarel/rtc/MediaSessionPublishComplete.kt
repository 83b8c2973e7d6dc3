/*
 * Collects the finished publish future's result as a raw native Pointer through the
 * pointer-specific complete call, with errors written into the call status.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer

internal object MediaSessionPublishComplete :
    Function2<
        Long,
        UniffiRustCallStatus,
        Pointer
    > {
    override fun invoke(
        future: Long,
        continuation: UniffiRustCallStatus,
    ) = UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_pointer(
        future,
        continuation,
    )
}
