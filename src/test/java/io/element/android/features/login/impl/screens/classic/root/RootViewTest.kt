/*
 * Checks RootView's delayed spinner by moving the compose main clock by hand and looking for any
 * node with progress bar semantics.
 */
package io.element.android.features.login.impl.screens.classic.root

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RootViewTest {
    @get:Rule
    val rule = createComposeRule()

    private val spinner = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)

    @Test
    fun `the spinner shows only once its 100 ms delay has passed`() {
        // With auto-advance off, time moves only through advanceTimeBy, so the spinner cannot show
        // early on its own.
        rule.mainClock.autoAdvance = false
        rule.setContent { RootView() }
        rule.mainClock.advanceTimeBy(80)
        rule.onNode(spinner).assertDoesNotExist()
        // 80 + 40 = 120 ms, past the 100 ms delay.
        rule.mainClock.advanceTimeBy(40)
        rule.onNode(spinner).assertExists()
    }
}
