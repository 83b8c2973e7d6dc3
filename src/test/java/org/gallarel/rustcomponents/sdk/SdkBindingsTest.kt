package org.gallarel.rustcomponents.sdk

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/**
 * The SDK bindings on the native library loaded by name: here its stand-in, built from stubs/.
 * Each test uses its own server name, as the stand-in's homeserver lives as long as the process.
 */
class SdkBindingsTest {
    private suspend fun signIn(server: String, user: String = "alice", password: String = "secret"): Client =
        ClientBuilder().homeserverUrl("http://$server").sessionPaths("/tmp/data", "/tmp/cache").build().also {
            it.login(user, password, null, null)
        }

    private inline fun <reified E : Exception> assertThrows(block: () -> Unit): E {
        try {
            block()
        } catch (e: Exception) {
            if (e is E) return e
            throw e
        }
        fail("expected ${E::class.simpleName}")
        error("unreachable")
    }

    @Test
    fun `a signed-in client's call membership is kept by the room and read back by another session of the user`() = runBlocking {
        val client = signIn("one.localhost")
        assertEquals("@alice:one.localhost", client.userId())
        val session = client.session()
        assertEquals(client.deviceId(), session.deviceId)

        val room = client.joinRoomById("!call:one.localhost")
        val membership = """{"application":"m.call","device_id":"${client.deviceId()}"}"""
        room.sendStateEventRaw("org.matrix.msc3401.call.member", "_${client.userId()}", membership, RequestConfigOverride(0u, null))

        val restored = ClientBuilder().homeserverUrl("http://one.localhost").build()
        restored.restoreSession(session)
        val events = restored.getRoom("!call:one.localhost")!!.stateEvents("org.matrix.msc3401.call.member")
        assertEquals(1, events.size)
        assertTrue(events[0], events[0].contains(""""sender":"@alice:one.localhost""""))
        assertTrue(events[0], events[0].endsWith(""""content":$membership}"""))
        assertEquals(listOf("!call:one.localhost"), restored.rooms().map { it.id() })
    }

    @Test
    fun `a second login must give the first one's password, and its error reaches the caller`() = runBlocking {
        signIn("two.localhost")
        val error = assertThrows<ClientException.Generic> { runBlocking { signIn("two.localhost", password = "wrong") } }
        assertTrue(error.msg, error.msg.startsWith("M_FORBIDDEN"))
        assertThrows<ClientException> { ClientBuilder().build() }
        Unit
    }

    @Test
    fun `a delayed event is sent when its delay runs out unless cancelled, and restarting postpones it`() = runBlocking {
        val client = signIn("three.localhost")
        val room = client.joinRoomById("!room:three.localhost")
        val cancelled = room.sendDelayedStateEvent("m.call.member", "a", "{}", 100u, null)
        val restarted = room.sendDelayedStateEvent("m.call.member", "b", "{}", 300u, null)
        client.updateDelayedEvent(cancelled, DelayedEventUpdateAction.CANCEL, null)
        delay(200)
        client.updateDelayedEvent(restarted, DelayedEventUpdateAction.RESTART, null)
        delay(200)
        assertTrue(room.stateEvents("m.call.member").isEmpty())
        delay(200)
        assertEquals(1, room.stateEvents("m.call.member").size)
        assertThrows<ClientException> { client.updateDelayedEvent(cancelled, DelayedEventUpdateAction.SEND, null) }
        Unit
    }
}
