/*
 * Drives one CallFailure composable through several failure kinds and membership formats by
 * changing Compose state after setContent, so each assertion sees the same screen recomposed
 * rather than a new one. Every callback appends its own label to a shared list. The list's final
 * order proves which buttons were clicked and that each click reached the callback it belongs to.
 */
package io.element.android.call.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallFailure
import io.element.android.call.api.rtc.MatrixRtcConnectionLossReason
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.ui.theme.ElementCallTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallFailureTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `the buttons follow the failure kind and the membership format of the join`() {
        // failure and format are snapshot state read inside setContent, so assigning them later
        // recomposes the existing CallFailure instead of needing a second setContent.
        var failure by mutableStateOf<ElementCallFailure>(ElementCallFailure.MicrophoneRefused)
        var format by mutableStateOf<MatrixRtcMembershipFormat?>(MatrixRtcMembershipFormat.MSC)
        val clicks = mutableListOf<String>()
        rule.setContent {
            ElementCallTheme {
                CallFailure(
                    failed = ElementCallConnection.Failed(failure),
                    joiningFormat = format,
                    onClose = { clicks += "close" },
                    onOpenSettings = { clicks += "settings" },
                    onUseRoomState = { clicks += "room state" },
                )
            }
        }
        // A refused microphone offers the settings, even under the MSC format.
        rule.onNodeWithText("Microphone access needed").assertExists()
        rule.onNodeWithText("Open settings").performClick()
        // Counting zero nodes shows that the room-state offer is not made for a microphone
        // failure, even though the format here is MSC.
        rule.onAllNodesWithText("Use room state").assertCountEquals(0)

        // A refused MSC join may be the format's fault: room state is offered beside its own sentence.
        failure = ElementCallFailure.JoinRefused(errcode = "M_FORBIDDEN")
        rule.onNodeWithText("The server refused to let you join the call.").assertExists()
        rule.onNodeWithText("Use room state").performClick()

        // The same failure under room state, and a lost connection under MSC, only close.
        format = MatrixRtcMembershipFormat.ROOM_STATE
        // Only the format changes here and JoinRefused is still set, yet the room-state button
        // goes, so that offer depends on the join using MSC.
        rule.onAllNodesWithText("Use room state").assertCountEquals(0)
        format = MatrixRtcMembershipFormat.MSC
        // The format goes back to MSC first, so the missing room-state button below comes from
        // ConnectionLost and not from the format.
        failure = ElementCallFailure.ConnectionLost(MatrixRtcConnectionLossReason.BUDGET)
        rule.onNodeWithText("Connection lost").assertExists()
        rule.onAllNodesWithText("Use room state").assertCountEquals(0)
        rule.onAllNodesWithText("Open settings").assertCountEquals(0)
        rule.onNodeWithText("Close").performClick()

        // Each label appears once, in the order the buttons were clicked; a missing or doubled
        // entry would mean a button fired the wrong callback or fired twice.
        assertEquals(listOf("settings", "room state", "close"), clicks)
    }
}
