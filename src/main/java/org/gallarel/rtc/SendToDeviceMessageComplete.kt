/*
 * Completes a finished native future that yields a RustBuffer and returns the raw buffer, while
 * the status struct receives any error.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function2

internal object SendToDeviceMessageComplete : Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override operator fun invoke(future: Long, continuation: UniffiRustCallStatus, ) =
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_rust_buffer(future, continuation,
        )
}
