/*
 * Starts the real ElementXApplication under Robolectric and launches MainActivity through
 * ActivityScenario, waiting up to ten seconds for screen text or content descriptions.
 * installKeyStore runs AndroidKeyStoreStandIn.install before each test, ahead of any sign-in or
 * launch. The last two tests only read what the application built at startup.
 */
package io.element.android.x

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.element.android.features.login.impl.R as LoginR
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.deeplink.impl.DefaultDeepLinkCreator
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.stubs.keystore.AndroidKeyStoreStandIn
import io.element.android.x.di.AppGraph
import io.element.android.x.intent.DefaultIntentProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The app as its launcher starts it: the application with its graph, and the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class ElementXApplicationTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()

    @Before
    fun installKeyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun `on a fresh install the launcher activity shows the sign-in screen`() {
        // The same intent the launcher sends. checkNotNull fails at once if the package declares
        // no launcher activity.
        val launch = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
        ActivityScenario.launch<MainActivity>(launch).use {
            val title = app.getString(LoginR.string.ava_phone_title)
            rule.waitUntil(10_000) { rule.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun `a notification's link opens the signed-in flow of its session, not the latest one`() {
        // Sessions are written into the graph's own session store, so the launched activity sees
        // them.
        val auth = RustMatrixAuthenticationService(
            app.filesDir.resolve("sessions"), app.cacheDir.resolve("sessions"), app.graph.sessionStore, RustClientBuilderProvider(), CoroutineDispatchers(Dispatchers.IO),
        )
        // Two users sign in in turn on the same homeserver, with setHomeserver called again before
        // each login. Only the first session id is kept; the second becomes the latest one signed
        // in.
        val (first, _) = runBlocking {
            listOf("alice", "bob").map {
                auth.setHomeserver("http://localhost").getOrThrow()
                auth.login(it, "secret").getOrThrow()
            }
        }
        val link = DefaultIntentProvider(app, DefaultDeepLinkCreator()).getViewRoomIntent(first, RoomId("!room:localhost"), null, null, null)
        ActivityScenario.launch<MainActivity>(link).use {
            // The account avatar is expected to carry the session id as its description. Seeing
            // the first id rather than the latest shows that the link chose its own session.
            rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription(first.value).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun `the application logs the version banner once it has created its graph`() {
        // Robolectric creates the application before the test body runs, so its startup logs are
        // already in ShadowLog.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("Application version: ${BuildConfig.VERSION_NAME}") })
    }

    @Test
    fun `the graph gives each caller one instance of an app-scoped binding, another graph its own`() {
        assertSame(app.graph.sessionStore, app.graph.sessionStore)
        // A graph built afresh with AppGraph.Impl holds its own session store.
        assertNotSame(app.graph.sessionStore, AppGraph.Impl(app).sessionStore)
    }
}
