package io.element.android.x

import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.platform.app.InstrumentationRegistry
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.element.android.features.login.impl.R as LoginR
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter
import io.element.android.stubs.keystore.AndroidKeyStoreStandIn
import io.element.android.stubs.signin.SignInBridge
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlinx.coroutines.runBlocking
import java.io.File
import android.Manifest.permission
import androidx.lifecycle.Lifecycle
import io.element.android.call.ui.ElementCallActivity
import io.element.android.features.call.api.CallData
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command: starts the app under Robolectric as its launcher does (the real
 * [ElementXApplication], its graph and [MainActivity]), with the sign-in bridge's stand-in, prints
 * the texts of the screen that it shows and writes a PNG of it. Settings (system properties):
 * `start.phone` types a phone number into the sign-in screen and asks for a code, which it then
 * types: `start.code`, else the one that the bridge issued; `start.png` is the PNG's path
 * (target/start.png); `start.screen` then opens one of home, settings, media, lockscreen, developer,
 * linkdevice, viewfolder, verification, signedout, accountselect (a second session and the link
 * `start.link`) or search (`start.query` in a room named `start.room` holding `start.message`;
 * `start.target=messages` shows the messages found); `start.callRoom` (a room id) instead starts a
 * call in that room and shows the call screen, then the call's bar over the app.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<ElementXApplication>()

    @Test
    fun start() {
        val launch = checkNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName))
        AndroidKeyStoreStandIn.install()
        val bridge = SignInBridge()
        System.setProperty(OnBoardingPresenter.AUTH_BRIDGE_URL_PROPERTY, bridge.baseUrl)
        System.setProperty(OnBoardingPresenter.HOMESERVER_PROPERTY, System.getProperty(OnBoardingPresenter.HOMESERVER_PROPERTY, "http://localhost"))
        ActivityScenario.launch<MainActivity>(launch).use {
            rule.waitForText()
            System.getProperty("start.phone")?.let { phone ->
                rule.onNode(hasSetTextAction()).performTextInput(phone)
                rule.onNodeWithText(context.getString(LoginR.string.ava_phone_action)).performScrollTo().performClick()
                rule.waitUntil(20_000) { bridge.issuedCode(phone) != null || rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
                val code = System.getProperty("start.code") ?: bridge.issuedCode(phone)
                if (code != null) {
                    rule.waitUntil(20_000) { rule.onAllNodesWithText(context.getString(LoginR.string.ava_otp_title)).fetchSemanticsNodes().isNotEmpty() }
                    rule.onNode(hasSetTextAction()).performTextInput(code)
                }
                // Signed in once a session is stored; a refused code shows the error dialog.
                rule.waitUntil(20_000) {
                    runBlocking { context.graph.sessionStore.getLatestSession() } != null || rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty()
                }
                // The root then leaves the sign-in screen for the signed-in flow.
                rule.waitUntil(20_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() || rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
            }
            // Signed in, the root shows the home with the session's avatar.
            val userId = runBlocking { context.graph.sessionStore.getLatestSession() }?.userId
            if (userId != null) rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription(userId).fetchSemanticsNodes().isNotEmpty() }
            System.getProperty("start.screen")?.let { screen ->
                openScreen(screen, checkNotNull(userId) { "Set start.phone to sign in" }, it)
            }
            rule.mainClock.advanceTimeBy(1_000)
            rule.waitForText()
            val callRoom = System.getProperty("start.callRoom")
            if (callRoom != null && userId != null) call(it, SessionId(userId), callRoom) else show(System.getProperty("start.png", "target/start.png"))
        }
        bridge.close()
    }

    /**
     * Opens [screen] from the signed-in home as a user would: the avatar opens the settings, whose
     * rows open the others; the search action opens the search, which looks for `start.query` in a
     * room that this adds (named by `start.room`, with the message `start.message`); account select
     * adds a second session and opens a link.
     */
    private fun openScreen(screen: String, userId: String, scenario: ActivityScenario<MainActivity>) {
        val rows = mapOf(
            "media" to "Media", "lockscreen" to "Screen lock", "developer" to "Developer options", "linkdevice" to "Link new device",
            "viewfolder" to "Files", "verification" to "Verify device", "signedout" to "Sign out",
        )
        when (screen) {
            "home" -> Unit
            "settings", in rows -> {
                rule.onNodeWithContentDescription(userId).performClick()
                rows[screen]?.let { row ->
                    rule.waitUntil(20_000) { rule.onAllNodesWithText(row).fetchSemanticsNodes().isNotEmpty() }
                    rule.onNodeWithText(row).performScrollTo().performClick()
                }
            }
            "search" -> {
                val client = runBlocking { context.graph.matrixSessionCache.getOrRestore(UserId(userId)).getOrThrow() } as RustMatrixClient
                runBlocking {
                    val room = client.client.joinRoomById("!start-${System.nanoTime()}:localhost")
                    room.sendStateEventRaw("m.room.name", "", JsonObject(mapOf("name" to JsonPrimitive(System.getProperty("start.room", "Lunch club")))).toString(), null)
                    val message = System.getProperty("start.message", "Lunch on Friday at noon?")
                    room.sendRaw("m.room.message", JsonObject(mapOf("msgtype" to JsonPrimitive("m.text"), "body" to JsonPrimitive(message))).toString(), null)
                }
                rule.onNodeWithContentDescription("Search").performClick()
                rule.waitUntil(20_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
                rule.onNode(hasSetTextAction()).performTextInput(System.getProperty("start.query", "lunch"))
                rule.mainClock.advanceTimeBy(1_000)
                if (System.getProperty("start.target") == "messages") rule.onNodeWithText("Messages").performClick()
                // The results come from the client on another thread: wait a while for the room or the message.
                runCatching {
                    rule.waitUntil(5_000) {
                        listOf(System.getProperty("start.room", "Lunch club"), System.getProperty("start.message", "Lunch on Friday at noon?"))
                            .any { text -> rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
                    }
                }
            }
            "accountselect" -> {
                // A second account signs in through the SDK stand-in, then a link comes in.
                val auth = RustMatrixAuthenticationService(
                    context.filesDir.resolve("sessions"), context.cacheDir.resolve("sessions"), context.graph.sessionStore, RustClientBuilderProvider(),
                    CoroutineDispatchers(Dispatchers.IO),
                )
                val second = runBlocking {
                    auth.setHomeserver(System.getProperty(OnBoardingPresenter.HOMESERVER_PROPERTY)).getOrThrow()
                    auth.login("second", "secret").getOrThrow()
                }
                // The root shows the latest session, then the link comes.
                rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription(second.value).fetchSemanticsNodes().isNotEmpty() }
                // As another app sends it: an implicit intent, which the package manager resolves to MainActivity.
                val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://matrix.to/#/${System.getProperty("start.link", "!room:localhost")}"))
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                val target = checkNotNull(context.packageManager.resolveActivity(link, 0)) { "No activity takes $link" }.activityInfo
                println("The link resolves to ${target.name}")
                scenario.onActivity { activity ->
                    check(activity.componentName.className == target.name)
                    InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, link)
                }
                rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription("Search").fetchSemanticsNodes().isEmpty() }
            }
            else -> error("Unknown start.screen $screen")
        }
        rule.waitForIdle()
    }

    /** Prints the texts of the screen and writes its PNG to [path]. */
    private fun show(path: String) {
        println("The screen shows:")
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { root -> root.texts().forEach { println("  $it") } }
        val png = File(path)
        png.parentFile?.mkdirs()
        png.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    /**
     * Stands in for the room screen that this slice lacks: the session joins [roomId] and starts an
     * audio call there through the app's call entry point; the call screen that the app opens is
     * shown, then minimized: the app shows the call's bar (target/start-call-bar.png), which hangs
     * up. The room's call membership is printed while the call runs and after.
     */
    private fun call(main: ActivityScenario<MainActivity>, sessionId: SessionId, roomId: String) {
        // The signed-in flow restores the session's client.
        rule.waitUntil(20_000) {
            ShadowLooper.idleMainLooper()
            context.graph.matrixSessionCache.getOrNull(sessionId) != null
        }
        val client = context.graph.matrixSessionCache.getOrNull(sessionId) as RustMatrixClient
        val room = runBlocking { client.client.joinRoomById(roomId) }
        fun membership() = runBlocking { room.stateEvents(CALL_MEMBER) }.joinToString()
        shadowOf(context).grantPermissions(permission.RECORD_AUDIO)
        context.graph.elementCallEntryPoint.startCall(CallData(sessionId, RoomId(roomId), isAudioCall = true, isStartingCall = true))
        var opened: Intent? = null
        rule.waitUntil(20_000) {
            main.onActivity { opened = shadowOf(it).nextStartedActivity }
            opened != null
        }
        main.moveToState(Lifecycle.State.CREATED)
        ActivityScenario.launch<ElementCallActivity>(opened).use {
            // The call runs partly on the main thread, which the wait lets run.
            rule.waitUntil(20_000) {
                ShadowLooper.idleMainLooper()
                membership().isNotEmpty()
            }
            rule.mainClock.advanceTimeBy(1_000)
            show(System.getProperty("start.png", "target/start.png"))
            println("Room $roomId, call membership: ${membership()}")
            rule.onNodeWithContentDescription("Minimize call").performClick()
        }
        // Minimized, the call's bar lies over the app, and hangs up.
        main.moveToState(Lifecycle.State.RESUMED)
        rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription("Hang up").fetchSemanticsNodes().isNotEmpty() }
        rule.mainClock.advanceTimeBy(1_000)
        show("target/start-call-bar.png")
        rule.onNodeWithContentDescription("Hang up").performClick()
        rule.waitUntil(20_000) {
            ShadowLooper.idleMainLooper()
            membership().contains("\"content\":{}")
        }
        println("Room $roomId, call membership after hanging up: ${membership()}")
    }

    private companion object {
        const val CALL_MEMBER = "org.matrix.msc3401.call.member"
    }

    /** Waits until the root shows more than the spinner: a text. */
    private fun ComposeTestRule.waitForText() = waitUntil(20_000) {
        onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** The texts, text field contents and content descriptions of this node and those below it, in order. */
    private fun SemanticsNode.texts(): List<String> =
        listOfNotNull(
            config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(),
            config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text },
            config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() },
        ) + children.flatMap { it.texts() }
}
