/*
 * Invokes the wrapped backend's ownUserId as a no-argument function.
 */
package org.gallarel.rtc

internal class OwnUserIdMakeCall(
    private val uniffiObj: MatrixBackend
) : () -> String {
    override operator fun invoke(): String {
        return uniffiObj.ownUserId()
    }
}
