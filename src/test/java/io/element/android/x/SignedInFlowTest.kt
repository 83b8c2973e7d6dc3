/*
 * Signs accounts in through RustMatrixAuthenticationService into the app graph's session store,
 * then launches MainActivity and walks the UI by text and content description. Each account's
 * avatar is found by its session id as the description. Each step waits up to ten seconds because
 * screens appear asynchronously. The key store is installed before each test, ahead of any
 * sign-in.
 */
package io.element.android.x

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import io.element.android.features.login.impl.R as LoginR
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.stubs.keystore.AndroidKeyStoreStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in flow as the launcher shows it: the home top bar, the settings and their screens, signing out, a link. */
@RunWith(RobolectricTestRunner::class)
class SignedInFlowTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()

    @Before
    fun installKeyStore() = AndroidKeyStoreStandIn.install()

    /**
     * Signs the users in on the same homeserver, in order, calling setHomeserver again before each
     * login. It returns their session ids in that order, so the last one is the latest session.
     */
    private fun signIn(vararg users: String): List<SessionId> {
        val auth = RustMatrixAuthenticationService(
            app.filesDir.resolve("sessions"), app.cacheDir.resolve("sessions"), app.graph.sessionStore, RustClientBuilderProvider(), CoroutineDispatchers(Dispatchers.IO),
        )
        return runBlocking {
            users.map {
                auth.setHomeserver("http://localhost").getOrThrow()
                auth.login(it, "secret").getOrThrow()
            }
        }
    }

    /**
     * Defaults to the package's launcher intent. The callers close the scenario with use.
     */
    private fun launch(intent: Intent = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))) =
        ActivityScenario.launch<MainActivity>(intent)

    /**
     * Both helpers poll until at least one node matches, failing after ten seconds. Unlike onNode,
     * they allow several matches.
     */
    private fun ComposeTestRule.waitForText(text: String) = waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun ComposeTestRule.waitForDescription(text: String) = waitUntil(10_000) { onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `the home shows the latest account's avatar, which opens the settings with the other accounts, one of which switches to it, and search opens the search`() {
        val (alice, bob) = signIn("alice", "bob")
        launch().use {
            // The second account signed in last, so the home shows its avatar.
            rule.waitForDescription(bob.value)
            rule.onNodeWithContentDescription(bob.value).performClick()
            rule.waitForText("Other accounts")
            // The current account is shown by its id, while the other is offered as a row. Tapping
            // that row switches the home to the other account.
            rule.onNodeWithText(bob.value).assertExists()
            rule.onNodeWithText(alice.value).performClick()
            rule.waitForDescription(alice.value)
            rule.onNodeWithContentDescription("Search").performClick()
            rule.waitForText("Messages")
        }
    }

    @Test
    fun `a settings row opens its screen and back returns to the settings`() {
        val (alice) = signIn("alice")
        launch().use {
            rule.waitForDescription(alice.value)
            rule.onNodeWithContentDescription(alice.value).performClick()
            rule.waitForText("Media")
            // performScrollTo brings the row into view in the scrolling settings list before the
            // click.
            rule.onNodeWithText("Media").performScrollTo().performClick()
            rule.waitForText("Show media previews in the timeline")
            rule.onNodeWithContentDescription("Back").performClick()
            // Sign out appears on the settings screen, so it marks the return there. The second
            // Back reaches the home with its Search button.
            rule.waitForText("Sign out")
            rule.onNodeWithContentDescription("Back").performClick()
            rule.waitForDescription("Search")
        }
    }

    @Test
    fun `signing out shows the signed-out flow, whose continue forgets the session and goes back to sign-in`() {
        val (alice) = signIn("alice")
        launch().use {
            rule.waitForDescription(alice.value)
            rule.onNodeWithContentDescription(alice.value).performClick()
            rule.waitForText("Sign out")
            rule.onNodeWithText("Sign out").performScrollTo().performClick()
            // This text uses a typographic apostrophe and must match exactly.
            rule.waitForText("You’re signed out")
            rule.onNodeWithText("Continue").performClick()
            rule.waitForText(app.getString(LoginR.string.ava_phone_title))
            // Continue is expected to remove the session from the store as well as return to
            // sign-in, leaving the store empty.
            assertEquals(emptyList<Any>(), runBlocking { app.graph.sessionStore.sessionsFlow().first() })
        }
    }

    @Test
    fun `a link asks which account opens it while several are stored, and the one chosen is shown`() {
        val (alice, bob) = signIn("alice", "bob")
        launch().use { scenario ->
            rule.waitForDescription(bob.value)
            // Sent as another app sends it: the package manager resolves it to MainActivity.
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://matrix.to/#/!room:localhost")).addCategory(Intent.CATEGORY_BROWSABLE)
            // Confirms that the package manager routes such a browsable link to MainActivity
            // before the test hands it over.
            assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)
            // Delivered to the running activity as a new intent rather than as a fresh launch.
            scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, link) }
            rule.waitForText("Open with which account?")
            // The accounts come from the session store after the title: the latest is chosen first; a tap opens the list.
            rule.waitForText(bob.value)
            // Tapping the latest account's row opens the list, then the first account is picked
            // and OK confirms it. The home must then show that account rather than the latest one.
            rule.onNodeWithText(bob.value).performClick()
            rule.onNodeWithText(alice.value).performClick()
            rule.onNodeWithText("OK").performClick()
            rule.waitForDescription(alice.value)
        }
    }
}
