package io.element.android.features.home.impl.search

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.home.impl.search.history.DefaultSearchHistoryStore
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.features.login.impl.screens.onboarding.OnBoardingNode
import io.element.android.features.login.impl.screens.onboarding.OnBoardingPresenter
import io.element.android.features.login.impl.screens.onboarding.OnBoardingView
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.SessionDatabase
import io.element.android.stubs.signin.SignInBridge
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start of the global search: signs a phone in through the sign-in bridge stand-in and the SDK
 * stand-in, sends a message into a named room, runs the search on the query that the setting
 * `search.query` gives (the room's name and the message come from `search.room` and
 * `search.message`), prints the texts of the rooms and then the messages found, and writes
 * target/global-search.png. Not a test: it runs (once, in the Robolectric tests' execution) with
 * `mvn -o test-compile surefire:test@default-test -Dtest=GlobalSearchRun -Dsurefire.failIfNoSpecifiedTests=false -Dsearch.query=lunch`.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GlobalSearchRun {
    @get:Rule
    val rule = createComposeRule()

    private fun texts(): List<String> =
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    @Test
    fun run() {
        val query = System.getProperty("search.query", "lunch")
        val roomName = System.getProperty("search.room", "Lunch club")
        val message = System.getProperty("search.message", "Lunch on Friday at noon?")
        val phone = System.getProperty("search.phone", "09121234567")
        val context: Context = ApplicationProvider.getApplicationContext()
        val dispatchers = CoroutineDispatchers(io = Dispatchers.IO)
        val store = DatabaseSessionStore(SessionDatabase(context), dispatchers)
        val authenticationService = RustMatrixAuthenticationService(
            context.filesDir.resolve("sessions"), context.cacheDir.resolve("sessions"), store, RustClientBuilderProvider(), dispatchers,
        )
        val bridge = SignInBridge()
        System.setProperty(OnBoardingPresenter.AUTH_BRIDGE_URL_PROPERTY, bridge.baseUrl)
        System.setProperty(OnBoardingPresenter.HOMESERVER_PROPERTY, "http://localhost")
        val onBoardingPresenter = OnBoardingPresenter(
            OnBoardingNode.Params(),
            BuildMeta(true, false, false, "app", "app", "app", "default", false, "1.0", 1, "sha", "main"),
            authenticationService,
            SaveAccountProviderToHistory(store, DefaultPreferencesDataStoreFactory(context)),
        )
        var client by mutableStateOf<MatrixClient?>(null)
        rule.setContent {
            val signedIn = client
            if (signedIn == null) {
                OnBoardingView(onBoardingPresenter.present())
            } else {
                val presenter = remember(signedIn) {
                    GlobalSearchPresenter(signedIn, DefaultSearchHistoryStore(signedIn.sessionId, DefaultPreferencesDataStoreFactory(context)))
                }
                GlobalSearchView(presenter.present(), onSelectSearchResult = { roomId, eventId -> println("Selected $roomId $eventId") }, onBackClick = {})
            }
        }

        // Sign-in: the phone, then the code that the bridge issued.
        rule.onNode(hasSetTextAction()).performTextInput(phone)
        rule.onNodeWithText("دریافت کد تایید").performScrollTo().performClick()
        rule.waitUntilExactlyOneExists(hasText("کد تایید"), 10_000)
        rule.onNode(hasSetTextAction()).performTextInput(bridge.issuedCode(phone)!!)
        rule.waitUntil(10_000) { runBlocking { store.getLatestSession() } != null }
        val signedIn = runBlocking {
            MatrixSessionCache(authenticationService).getOrRestore(UserId(store.getLatestSession()!!.userId)).getOrThrow()
        }

        // A named room with one message, sent through the SDK stand-in.
        runBlocking {
            val room = (signedIn as RustMatrixClient).client.joinRoomById("!lunch-${System.nanoTime()}:localhost")
            room.sendStateEventRaw("m.room.name", "", """{"name":${jsonString(roomName)}}""", null)
            room.sendRaw("m.room.message", """{"msgtype":"m.text","body":${jsonString(message)}}""", null)
        }
        client = signedIn

        rule.onNode(hasSetTextAction()).performTextInput(query)
        rule.waitUntil(10_000) { roomName in texts() || "No chats match your search." in texts() }
        println("Rooms found for \"$query\":")
        texts().forEach(::println)
        rule.onNodeWithText("Messages").performClick()
        rule.waitUntil(10_000) { texts().any { it == message || it == "No messages match your search." } }
        println("Messages found for \"$query\":")
        texts().forEach(::println)
        val png = File("target/global-search.png")
        png.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote ${png.path}")
        bridge.close()
    }

    private fun jsonString(text: String) = kotlinx.serialization.json.JsonPrimitive(text).toString()
}
