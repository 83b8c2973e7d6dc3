/*
 * Checks DatabaseSessionStore on a SessionDatabase under Robolectric, and DefaultSessionObserver
 * on top of it. The first test uses the IO-dispatched store field. The second builds its own store
 * and observer on Unconfined dispatchers and collects the listener's callbacks into a blocking
 * queue, which it polls with timeouts.
 */
package io.element.android.libraries.sessionstorage.impl

import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.sessionstorage.api.SessionData
import io.element.android.libraries.sessionstorage.api.observer.SessionListener
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DatabaseSessionStoreTest {
    private val store = DatabaseSessionStore(SessionDatabase(ApplicationProvider.getApplicationContext()), CoroutineDispatchers(Dispatchers.IO))

    /**
     * Only the user id, the token and the last argument vary. The device and homeserver are fixed,
     * and the two paths are built from the user id.
     */
    private fun aSession(userId: String, token: String, at: Long) =
        SessionData(userId, "DEVICE", "https://server", token, null, "/data/$userId", "/cache/$userId", at)

    @Test
    fun `a user's new sign-in replaces its session, the latest is the last signed in, a removed one is gone`() = runBlocking {
        store.addSession(aSession("@a:server", "old", 1))
        store.addSession(aSession("@b:server", "b", 2))
        // Adding the same user again replaces its session rather than adding a second one, and
        // moves it after @b:server. The list therefore reads b then a, and the latest session
        // holds the new token.
        store.addSession(aSession("@a:server", "new", 3))
        assertEquals(listOf("@b:server", "@a:server"), store.sessionsFlow().first().map { it.userId })
        assertEquals("new", store.getLatestSession()?.accessToken)
        store.removeSession("@a:server")
        assertNull(store.getSession("@a:server"))
        assertEquals("@b:server", store.getLatestSession()?.userId)
    }

    @Test
    fun `the observer tells of sessions added and removed after it started, not of those stored before`() = runBlocking {
        // Unconfined: the observer reads the stored sessions before its constructor returns.
        val unconfined = CoroutineDispatchers(Dispatchers.Unconfined)
        val store = DatabaseSessionStore(SessionDatabase(ApplicationProvider.getApplicationContext()), unconfined)
        store.addSession(aSession("@a:server", "a", 1))
        // A scope separate from runBlocking, cancelled at the end, so the observer's collection
        // does not keep runBlocking waiting.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val events = LinkedBlockingQueue<String>()
        DefaultSessionObserver(store, scope, unconfined).addListener(object : SessionListener {
            override suspend fun onSessionCreated(userId: String) { events.add("created $userId") }
            override suspend fun onSessionDeleted(userId: String) { events.add("deleted $userId") }
        })
        store.addSession(aSession("@b:server", "b", 2))
        assertEquals("created @b:server", events.poll(5, TimeUnit.SECONDS))
        store.removeSession("@a:server")
        assertEquals("deleted @a:server", events.poll(5, TimeUnit.SECONDS))
        // No third event arrives: the session stored before the observer started is never reported
        // as created.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS))
        scope.cancel()
    }
}
