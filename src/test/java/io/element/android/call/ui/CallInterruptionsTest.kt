/*
 * Checks the interruptions pill of CallInterruptions against two state inputs, the interruption
 * list and an indicator flag, both changed after setContent so each step sees a recomposition. The
 * test opens the list by clicking the pill, then checks that emptying the list removes both its
 * rows and the pill.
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
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallInterruptionsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `the pill shows while interrupted, opens the list, and the list closes once all are resolved`() {
        var interruptions by mutableStateOf<ImmutableList<ElementCallInterruption>>(persistentListOf())
        var isIndicatorVisible by mutableStateOf(true)
        rule.setContent {
            ElementCallTheme { CallInterruptions(interruptions, isIndicatorVisible) }
        }
        // An empty list shows no pill, even though the indicator flag is true.
        rule.onAllNodesWithText("Interruptions").assertCountEquals(0)

        interruptions = persistentListOf(ElementCallInterruption.OwnServer(true), ElementCallInterruption.OthersMedia)
        isIndicatorVisible = false
        // A non-empty list with the indicator hidden still shows no pill, so the pill needs both
        // conditions.
        rule.onAllNodesWithText("Interruptions").assertCountEquals(0)
        isIndicatorVisible = true
        rule.onNodeWithText("Interruptions").performClick()
        // The OwnServer(true) interruption reads as having dropped out of the call, next to the
        // OthersMedia row.
        rule.onNodeWithText("Your server can't be reached and you have dropped out of the call").assertExists()
        rule.onNodeWithText("Other people's audio or video is interrupted").assertExists()

        // Emptying the list while it is open closes it: neither the rows nor the pill remain.
        interruptions = persistentListOf()
        rule.onAllNodesWithText("Other people's audio or video is interrupted").assertCountEquals(0)
        rule.onAllNodesWithText("Interruptions").assertCountEquals(0)
    }
}
