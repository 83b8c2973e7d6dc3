/*
 * Checks that the signed-out screen's Continue action removes from DatabaseSessionStore only the
 * session with the latest login timestamp. Two sessions are added before SignedOutPresenter is
 * built, with @bob:server given the later timestamp. After the tap, the test polls the store's
 * sessions flow until only @alice:server is left.
 */
package io.element.android.features.signedout.impl

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.SessionDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignedOutTest {
    @get:Rule
    val rule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val sessionStore = DatabaseSessionStore(SessionDatabase(context), CoroutineDispatchers(Dispatchers.IO))

    /**
     * Only the user id and the login timestamp vary; the timestamp decides which session is the
     * latest, here 2 for bob over 1 for alice.
     */
    private fun aSession(userId: String, loginTimestamp: Long) =
        SessionData(userId, "DEVICE", "http://127.0.0.1", "token", null, "/sessions/$userId", "/cache/$userId", loginTimestamp)

    /**
     * Takes the flow's current list once; waitUntil calls it over and over.
     */
    private fun storedUserIds() = runBlocking { sessionStore.sessionsFlow().first().map { it.userId } }

    @Test
    fun `continuing forgets the signed-out latest session and keeps the others`() {
        // Both rows are written before the presenter is built, so it sees bob as the latest
        // session.
        runBlocking {
            sessionStore.addSession(aSession("@alice:server", 1))
            sessionStore.addSession(aSession("@bob:server", 2))
        }
        val presenter = SignedOutPresenter(sessionStore)
        rule.setContent { SignedOutView(state = presenter.present()) }

        rule.onNodeWithText("Continue").performClick()

        // Removal runs asynchronously, so the test polls. The expected list also proves that
        // @alice:server was kept.
        rule.waitUntil { storedUserIds() == listOf("@alice:server") }
    }
}
