/*
 * Hands the stored call data to the controller's observeRoom and stays suspended for as long as
 * that call runs.
 */
package io.element.android.call.impl

import io.element.android.call.api.ElementCallData

internal class StartCallRoomObserver(
    private val controller: DefaultElementCallController,
    private val callData: ElementCallData,
) {
    suspend operator fun invoke() {
        controller.observeRoom(callData)
    }
}
