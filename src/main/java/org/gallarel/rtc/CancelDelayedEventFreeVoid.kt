/*
 * Passes a void future's Long handle to the native free function.
 */
package org.gallarel.rtc

import kotlin.jvm.functions.Function1

internal object CancelDelayedEventFreeVoid: Function1<Long, Unit> {
    override fun invoke(future: Long) =
        UniffiLib.INSTANCE.ffi_matrix_rtc_ffi_rust_future_free_void(future)
}
