/*
 * Forwards a future handle and a status object to the native void completion function, which has
 * no value to return.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function2

internal object CancelDelayedEventCompleteVoid: Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_complete_void(future, continuation)
}
