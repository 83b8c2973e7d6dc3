/*
 * Builds the two verification nodes through their assisted factories, each from a freshly created
 * inner factory, and renders both in one Compose tree under Robolectric. Because both nodes share
 * one screen, the title and the back button's content description must each be found exactly
 * twice, once per node.
 */
package io.element.android.appnav.verification

import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import com.bumble.appyx.core.modality.BuildContext
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerificationNodesTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun `the verification nodes that their factories create show their title and the way back`() {
        // The trailing call on each line runs the assisted factory's result; create then takes a
        // root build context and an empty list.
        val nodes = listOf(
            OtherSessionVerificationNodeAssistedFactory.Impl.create(OtherSessionVerificationNode.MetroFactory.create())(),
            OtherSessionIncomingVerificationNodeAssistedFactory.Impl.create(OtherSessionIncomingVerificationNode.MetroFactory.create())(),
        ).map { it.create(BuildContext.root(null), emptyList()) }
        rule.setContent { nodes.forEach { it.View(Modifier) } }
        rule.onAllNodes(hasText("Verify device")).assertCountEquals(2)
        rule.onAllNodes(hasContentDescription("Back")).assertCountEquals(2)
    }
}
