/*
 * Releases a RustBuffer future handle through the native free function that the OpenidToken and
 * Relations wrappers also use.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function1

internal object LivekitTokenFreeRustBuffer: Function1<Long, Unit> {
    override fun invoke(future: Long) =
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future)
}
