/*
 * Forwards the future handle and the status object to the native void completion call, which
 * yields no value.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function2

internal object RedactEventCompleteVoid: Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation)
}
