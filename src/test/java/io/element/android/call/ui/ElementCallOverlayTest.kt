/*
 * Builds a call stack with aCallStack and wraps plain app content in ElementCallOverlay inside a
 * ComponentActivity. The call is started and minimized before setContent. Each check waits on the
 * controller's state flow, because the call's work runs off the main thread. The stack is closed
 * after each test.
 */
package io.element.android.call.ui

import android.Manifest.permission
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The minimized call bar over the app's content, as the app wraps its screens with it. */
@RunWith(RobolectricTestRunner::class)
class ElementCallOverlayTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val stack = aCallStack(app)
    private val controller = stack.controller

    @After
    fun close() = stack.close()

    @Test
    fun `the bar over the app toggles the microphone and reopens the call screen`() {
        controller.startAudioCall()
        // The call is minimized before the content is set, so the overlay shows its bar over the
        // app content rather than the call screen.
        controller.setMaximized(false)
        // The bar's call asks for the microphone, which it finds granted.
        shadowOf(app).grantPermissions(permission.RECORD_AUDIO)
        rule.setContent { ElementCallOverlay(controller) { modifier -> Text("App content", modifier) } }
        rule.waitUntilJoined(controller)
        rule.onNodeWithText("App content").assertIsDisplayed()

        // The mute is seen only through the controller's state, so the test waits up to 5 s for
        // isMicrophoneMuted.
        rule.onNodeWithContentDescription("Mute microphone").performClick()
        rule.waitUntil(5_000) { controller.state.value?.isMicrophoneMuted == true }

        // Tapping the room name maximizes the call again and starts ElementCallActivity; the wait
        // is for Robolectric to record the started intent.
        rule.onNodeWithText("Team call").performClick()
        rule.waitUntil(5_000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        assertEquals(true, controller.state.value?.isMaximized)
        assertEquals(ElementCallActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component?.className)
    }
}
