/*
 * Checks that ErrorDialog shows the title and content it is given, and that one tap on its OK
 * button calls onSubmit exactly once. The OK label comes from the dialog itself, since the test
 * passes no button text.
 */
package io.element.android.libraries.designsystem.components.dialogs

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorDialogTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `the dialog shows its title and message, and its OK button submits once`() {
        // A local var captured by the onSubmit lambda, so the count can be read right after the
        // click.
        var submits = 0
        rule.setContent { ErrorDialog(content = "No network", onSubmit = { submits++ }, title = "Error") }
        rule.onNodeWithText("Error").assertIsDisplayed()
        rule.onNodeWithText("No network").assertIsDisplayed()
        rule.onNodeWithText("OK").performClick()
        assertEquals(1, submits)
    }
}
