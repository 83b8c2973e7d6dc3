/*
 * Invokes the wrapped backend's ownDeviceId as a no-argument function.
 */
package org.gallarel.rtc

internal class OwnDeviceIdMakeCall(
    private val uniffiObj: MatrixBackend
) : () -> String {
    override operator fun invoke(): String {
        return uniffiObj.ownDeviceId()
    }
}
