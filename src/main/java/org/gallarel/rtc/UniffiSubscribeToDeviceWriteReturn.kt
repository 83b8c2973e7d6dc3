/*
 * Hands a returned subscription to Rust by lowering it and storing the result in the out-pointer
 * argument.
 */
package org.gallarel.rtc

import com.sun.jna.ptr.PointerByReference

internal class UniffiSubscribeToDeviceWriteReturn(
    private val uniffiOutReturn: PointerByReference,
) : (BackendSubscription) -> Unit {
    override fun invoke(value: BackendSubscription) {
        uniffiOutReturn.setValue(FfiConverterTypeBackendSubscription.lower(value))
    }
}
