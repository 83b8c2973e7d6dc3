/*
 * Drives DefaultNotificationMediaRepo and DefaultVoiceMessageMediaRepo against an HttpServer on a
 * random loopback port, which counts every download request it answers. Each test builds a
 * signed-in RustMatrixClient whose homeserver is that server. It then checks the cache paths under
 * temp/notif and temp/voice in the temporary folder, and the download count after repeated calls.
 */
package io.element.android.libraries.push.impl.notifications

import com.sun.net.httpserver.HttpServer
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.mxc.MxcTools
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.voiceplayer.impl.DefaultVoiceMessageMediaRepo
import kotlinx.coroutines.runBlocking
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/**
 * The notification and voice media repositories over a session's media loader, which downloads
 * from the session's homeserver (here a loopback server that counts its downloads).
 */
class MediaRepoTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Counts every request to the download path, whether found or not, so the assertions can tell
     * a cache hit from a new download. JUnit's new instance per test resets it.
     */
    private val downloads = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/_matrix/client/v1/media/download/") { exchange ->
            downloads.incrementAndGet()
            // The request path after /download/ is cut before its last /a.png, so
            // media.localhost/abc/a.png becomes media.localhost/abc, and a path without /a.png is
            // compared whole. Anything else, or a request without a Bearer token, gets 404.
            val found = exchange.requestURI.path.substringAfter("/download/").substringBeforeLast("/a.png") == "media.localhost/abc" &&
                exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") == true
            val body = if (found) "picture".toByteArray() else ByteArray(0)
            // A length of -1 tells HttpServer that the 404 has no body.
            exchange.sendResponseHeaders(if (found) 200 else 404, if (found) body.size.toLong() else -1)
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private suspend fun client() = RustMatrixClient(
        ClientBuilder().homeserverUrl("http://127.0.0.1:${server.address.port}").build().also { it.login("alice", "pw", null, null) },
    )

    @Test
    fun `a notification's media is downloaded once, then served from the cache`() = runBlocking {
        val repo = DefaultNotificationMediaRepo(folder.root, MxcTools(), client())
        val source = MediaSource("mxc://media.localhost/abc")

        val first = repo.getMediaFile(source, "image/png", "a.png").getOrThrow()
        val second = repo.getMediaFile(source, "image/png", "a.png").getOrThrow()

        assertEquals(first, second)
        assertEquals("${folder.root.path}/temp/notif/media.localhost/abc", first.path)
        assertEquals("picture", first.readText())
        assertEquals(1, downloads.get())
    }

    @Test
    fun `a voice message's media is cached under its own folder, and a failed download or a non-mxc source caches nothing`() = runBlocking {
        val loader = client().matrixMediaLoader
        val voice = DefaultVoiceMessageMediaRepo(folder.root, MxcTools(), loader, MediaSource("mxc://media.localhost/abc"), "audio/ogg", null)
        assertEquals("${folder.root.path}/temp/voice/media.localhost/abc", voice.getMediaFile().getOrThrow().path)
        voice.getMediaFile().getOrThrow()
        // Still 1, because the second call found the cached file.
        assertEquals(1, downloads.get())

        val missing = DefaultVoiceMessageMediaRepo(folder.root, MxcTools(), loader, MediaSource("mxc://media.localhost/gone"), null, null)
        assertTrue(missing.getMediaFile().isFailure)
        assertTrue(missing.getMediaFile().isFailure)
        // Each failed call downloads again: the two misses add 2 to make 3, so a failure leaves
        // nothing cached.
        assertEquals(3, downloads.get())

        val invalid = DefaultVoiceMessageMediaRepo(folder.root, MxcTools(), loader, MediaSource("https://media.localhost/abc"), null, null)
        assertTrue(invalid.getMediaFile().isFailure)
        // The https source fails before any request is made, so the count stays at 3.
        assertEquals(3, downloads.get())
    }
}
