/*
 * Releases the native future behind the handle through the RustBuffer free entry point.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function1

internal object SendToDeviceMessageFree : Function1<Long, Unit> {
    override operator fun invoke(future: Long) =
            UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_rust_buffer(future)
}
