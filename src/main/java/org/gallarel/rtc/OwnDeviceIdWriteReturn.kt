/*
 * Lowers a returned device ID string and stores it in the output RustBuffer.
 */
package org.gallarel.rtc

internal class OwnDeviceIdWriteReturn(
    private val uniffiOutReturn: RustBuffer
) : (String) -> Unit {
    override operator fun invoke(value: String) {
        uniffiOutReturn.setValue(FfiConverterString.lower(value))
    }
}
