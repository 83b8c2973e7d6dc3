package org.gallarel.rustcomponents.sdk

import kotlinx.coroutines.runBlocking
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
    fun `a second login must give the first one's password, and its error reaches the caller`() = runBlocking {
        signIn("two.localhost")
        val error = assertThrows<ClientException.Generic> { runBlocking { signIn("two.localhost", password = "wrong") } }
        assertTrue(error.msg, error.msg.startsWith("M_FORBIDDEN"))
        assertThrows<ClientException> { ClientBuilder().build() }
        Unit
    }
}
