/*
 * Forwards a future handle and a status object to the native void completion function, which
 * produces no return value.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function2

internal object RestartDelayedEventCompleteVoid: Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation)
}
