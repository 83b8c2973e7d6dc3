/*
 * Drives a native call end to end under Robolectric. A session is created through the Rust
 * authentication service, its client joins a room, and the app's main activity is launched until
 * the signed-in home shows. The call is then started through the graph's call entry point. The
 * test catches the activity that the main activity starts, launches it itself, and watches the
 * room's call-member state events: a membership for the user must appear, and it must become empty
 * after hang-up. Login has to come first, because its session id is what the graph's session cache
 * restores the client by.
 */
package io.element.android.features.callnative.impl

import android.Manifest.permission
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.element.android.call.ui.ElementCallActivity
import io.element.android.features.call.api.CallData
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.stubs.keystore.AndroidKeyStoreStandIn
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A call started from the app's entry point for a signed-in session, as a room's screen starts it. */
@RunWith(RobolectricTestRunner::class)
class NativeCallEntryPointTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * The Robolectric application; its graph supplies the session store, the session cache and the
     * call entry point used below.
     */
    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()

    /** Waits for [condition], letting the main thread run what the call posts to it meanwhile. */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(30_000) {
        // Runs the tasks queued on the main looper before each check, so work they do can change
        // what the condition reads; the wait fails after 30 000 ms.
        ShadowLooper.idleMainLooper()
        condition()
    }

    @Test
    fun `a started call sends its membership into the room, shows the call screen, and hanging up ends the membership`() {
        AndroidKeyStoreStandIn.install()
        // The graph's own session store is passed in, so the session that login records is the one
        // the graph's session cache restores further down.
        val auth = RustMatrixAuthenticationService(
            app.filesDir.resolve("sessions"), app.cacheDir.resolve("sessions"), app.graph.sessionStore, RustClientBuilderProvider(), CoroutineDispatchers(Dispatchers.IO),
        )
        // getOrThrow makes a failed homeserver setup or login fail the test here, with its own
        // error, rather than at a later step.
        val sessionId = runBlocking {
            auth.setHomeserver("http://localhost").getOrThrow()
            auth.login("alice", "secret").getOrThrow()
        }
        // The cast reaches the underlying SDK client, whose joinRoomById returns the room handle
        // that the membership reads use.
        val room = runBlocking {
            (app.graph.matrixSessionCache.getOrRestore(sessionId).getOrThrow() as RustMatrixClient).client.joinRoomById("!call:localhost")
        }
        // Keeps only each raw event's content object: the text after "content": with its last
        // character, the event's closing brace, dropped. For example {"type":"x","content":{}}
        // becomes {}.
        fun memberships() = runBlocking { room.stateEvents("org.matrix.msc3401.call.member") }.map { it.substringAfter("\"content\":").dropLast(1) }
        shadowOf(app).grantPermissions(permission.RECORD_AUDIO)
        // The launcher intent, as the system would start the app; checkNotNull fails the test if
        // the package declares no launcher activity.
        val launch = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        ActivityScenario.launch<MainActivity>(launch).use { main ->
            // The signed-in home shows the session's avatar.
            rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription(sessionId.value).fetchSemanticsNodes().isNotEmpty() }

            app.graph.elementCallEntryPoint.startCall(CallData(sessionId, RoomId("!call:localhost"), isAudioCall = true, isStartingCall = true))

            // The call starts maximized: the call host over the app opens the call screen.
            var opened: Intent? = null
            // Robolectric records started activities instead of starting them, so the main
            // activity's queue is polled until an intent appears. nextStartedActivity removes the
            // intent it returns.
            rule.waitUntil(10_000) {
                main.onActivity { opened = shadowOf(it).nextStartedActivity }
                opened != null
            }
            assertEquals(ElementCallActivity::class.java.name, opened?.component?.className)
            // The screen finds the microphone granted, and the call joins.
            ActivityScenario.launch<ElementCallActivity>(opened).use {
                // singleOrNull gives null for zero or several memberships, so this holds only when
                // exactly one exists and it names this user.
                waitFor { memberships().singleOrNull()?.contains("\"user_id\":\"${sessionId.value}\"") == true }
                rule.onNodeWithContentDescription("Hang up").performClick()
                // Hang-up leaves the event in place with empty content, so the list still has one
                // entry, {}, instead of becoming empty.
                waitFor { memberships() == listOf("{}") }
            }
        }
    }
}
