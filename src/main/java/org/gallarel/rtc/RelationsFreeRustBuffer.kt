/*
 * Releases a Relations RustBuffer future handle through the shared native free function.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function1

internal object RelationsFreeRustBuffer: Function1<Long, Unit> {
    override fun invoke(future: Long) =
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future)
}
