/*
 * Launches ElementCallActivity as the app does, with a test host bound to the application's
 * callScreenHost, and drives it through Compose tests. aCallStack builds the stack on
 * RustMatrixRtcClient over RecordingBackend with a fixed room context. startAudioCall starts a
 * call in it, and waitUntilJoined polls the controller until the call is joined; the overlay test
 * reuses all three helpers. Each screen test grants the microphone, starts the call before
 * launching the activity and waits to join, then acts through the UI and checks the controller's
 * state.
 */
package io.element.android.call.ui

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallController
import io.element.android.call.api.ElementCallData
import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.ElementCallRoomContext
import io.element.android.call.api.ElementCallRoomContextProvider
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.id.RoomId
import io.element.android.call.impl.DefaultElementCallPreferencesStore
import io.element.android.call.impl.ElementCallPictureInPicture
import io.element.android.call.impl.ElementCallStack
import io.element.android.call.impl.rtc.RustMatrixRtcClient
import io.element.android.call.ui.theme.ElementCallStyle
import io.element.android.features.callnative.api.NativeCallScreenHost
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.gallarel.rtc.RtcBindingsTest.RecordingBackend
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The call screen's host that the app's application hands the screen on: the host of the test's call. */
class TestCallScreenHost(override val elementCallController: ElementCallController) : NativeCallScreenHost {
    /**
     * Attaches Picture-in-Picture handling to each call activity as it is created, using the
     * controller passed in.
     */
    override fun onCallActivityCreated(activity: ComponentActivity, controller: ElementCallController) =
        ElementCallPictureInPicture.attach(activity, controller)

    /**
     * Leaving the call screen goes to a bare ComponentActivity.
     */
    override fun leaveCallScreenIntent(context: Context) = Intent(context, ComponentActivity::class.java)

    /**
     * The content gets an ElementCallStyle made from a lambda that ignores both of its arguments.
     */
    @Composable
    override fun CallScreenContent(content: @Composable (ElementCallStyle) -> Unit) = content(ElementCallStyle { _, _ -> })
}

/** A call stack on the engine's stand-in, in the room "Team call"; the test holds the main looper, so the call runs on the others. */
internal fun aCallStack(context: Context): ElementCallStack {
    // The recording backend takes no state events: memberships go as sticky events.
    DefaultElementCallPreferencesStore(context).membershipFormat = MatrixRtcMembershipFormat.MSC
    // Three dispatchers, IO first and Default twice; none of them is Dispatchers.Main.
    val dispatchers = ElementCallDispatchers(Dispatchers.IO, Dispatchers.Default, Dispatchers.Default)
    return ElementCallStack(
        context = context,
        rtcClient = RustMatrixRtcClient(RecordingBackend(), context, dispatchers),
        roomContextProvider = object : ElementCallRoomContextProvider {
            // Every room id gets the same context: named "Team call", not a DM, with no members.
            // The tests find the title by this name.
            override fun roomContext(roomId: RoomId) = flowOf(ElementCallRoomContext("Team call", isDm = false, members = emptyMap()))
        },
        dispatchers = dispatchers,
    )
}

/**
 * An audio call in a fixed room id, joining a call rather than starting one.
 */
internal fun ElementCallController.startAudioCall() = startCall(ElementCallData(RoomId("!call:localhost"), isAudioCall = true, isStartingCall = false))

/** Waits until the call is connected with its microphone published, unmuted. */
internal fun ComposeTestRule.waitUntilJoined(controller: ElementCallController) =
    waitUntil(10_000) { controller.state.value?.run { connection == ElementCallConnection.Connected && ownTile?.isMicrophoneMuted == false } == true }

/** The call screen, as the app opens it, on an audio call of the engine's stand-in. */
@RunWith(RobolectricTestRunner::class)
class ElementCallScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
    private val stack = aCallStack(app)
    /**
     * The host is bound in the initializer, before any test launches the activity, so the activity
     * reaches this controller through the application.
     */
    private val controller = stack.controller.also { controller -> app.callScreenHost.bind { TestCallScreenHost(controller) } }

    @After
    fun close() = stack.close()

    /** Opens the screen on a call that it joins: the screen finds the microphone granted. */
    private fun openJoinedCall(): ActivityScenario<ElementCallActivity> {
        shadowOf(app).grantPermissions(permission.RECORD_AUDIO)
        controller.startAudioCall()
        // The scenario is returned only once the call is joined, and callers close it with use.
        return ActivityScenario.launch<ElementCallActivity>(ElementCallActivity::class.java).also { rule.waitUntilJoined(controller) }
    }

    @Test
    fun `the screen shows the own tile and the control bar, whose mute button toggles the microphone`() {
        openJoinedCall().use {
            val own = checkNotNull(controller.state.value?.ownTile).id.memberId
            // The own tile is found by the test tag derived from its member id.
            rule.onNodeWithTag(ElementCallTestTags.tile(own)).assertIsDisplayed()
            rule.onNodeWithText("Team call").assertIsDisplayed()

            rule.onNodeWithContentDescription("Mute microphone").performClick()
            rule.waitUntil(5_000) { controller.state.value?.isMicrophoneMuted == true }
            rule.onNodeWithContentDescription("Unmute microphone").performClick()
            rule.waitUntil(5_000) { controller.state.value?.isMicrophoneMuted == false }
        }
    }

    @Test
    fun `the more sheet raises the hand, which the screen then shows`() {
        openJoinedCall().use {
            rule.onNodeWithTag(ElementCallTestTags.CONTROLS_MORE).performClick()
            rule.onNodeWithTag(ElementCallTestTags.RAISED_HAND).performClick()
            rule.waitUntil(5_000) { controller.state.value?.ownTile?.handRaisedAtMs != null }
            rule.onNodeWithText("Your hand is raised").assertIsDisplayed()
        }
    }

    @Test
    fun `hanging up ends the call and closes the screen`() {
        openJoinedCall().use { scenario ->
            lateinit var screen: ElementCallActivity
            scenario.onActivity { screen = it }
            rule.onNodeWithContentDescription("Hang up").performClick()
            // The state is null right after the click, with no wait; only the activity finishing
            // is awaited.
            assertNull(controller.state.value)
            rule.waitUntil(5_000) { screen.isFinishing }
        }
    }

    @Test
    fun `a camera refused with a rationale is only refused, one refused for good offers the settings`() {
        openJoinedCall().use { scenario ->
            val packageManager = shadowOf(app.packageManager)
            fun tapCameraAndRefuse() {
                rule.onNodeWithContentDescription("Turn camera on").performClick()
                scenario.onActivity { activity ->
                    val request = shadowOf(activity).lastRequestedPermission
                    // Answers the activity's last request directly with a CAMERA denial, using the
                    // request code that Robolectric recorded.
                    activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
                }
            }
            // A first refusal: the system would explain next time, so no dialog.
            packageManager.setShouldShowRequestPermissionRationale(permission.CAMERA, true)
            tapCameraAndRefuse()
            // With a rationale still available, the denial shows no dialog.
            rule.onAllNodesWithText("Camera access needed").assertCountEquals(0)

            // Refused with no rationale before or after: the system no longer asks.
            packageManager.setShouldShowRequestPermissionRationale(permission.CAMERA, false)
            tapCameraAndRefuse()
            // With no rationale after the denial, the dialog appears. Cancel dismisses it without
            // granting the camera, so the controller still reports the camera permission as not
            // granted.
            rule.onNodeWithText("Camera access needed").assertIsDisplayed()
            rule.onNodeWithText("Cancel").performClick()
            rule.onAllNodesWithText("Camera access needed").assertCountEquals(0)
            assertFalse(checkNotNull(controller.state.value).isCameraPermissionGranted)
        }
    }
}
