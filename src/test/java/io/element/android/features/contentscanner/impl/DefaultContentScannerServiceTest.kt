/*
 * Tests how DefaultContentScannerService turns scan outcomes into a DefaultContentValidationState.
 * First it uses a ContentScanner that answers from a fixed map keyed by media URL and counts its
 * calls, on a test dispatcher that runs only when its scheduler is advanced. Then it uses the
 * service that the app's session graph builds over an SDK client logged in to a local server
 * serving downloads. The assertions fix the mapping. A true result becomes Valid and false becomes
 * Invalid. A refusal marked dangerous becomes Invalid, and any other refusal becomes
 * UnrecoverableError. An IO failure or an unreachable server becomes Unknown.
 */
package io.element.android.features.contentscanner.impl

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.exception.ClientException
import io.element.android.libraries.matrix.api.exception.ContentScannerReason
import io.element.android.libraries.matrix.api.media.MediaSource
import io.element.android.libraries.matrix.api.scanner.ContentScanner
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationValue
import io.element.android.libraries.matrix.ui.media.contentvalidation.DefaultContentValidationState
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.withTimeout
import org.gallarel.rustcomponents.sdk.ClientBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.InetSocketAddress

/**
 * Each scan result becomes the media's validation state.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DefaultContentScannerServiceTest {
    // Given its own scheduler, the dispatcher leaves Dispatchers.Main alone.
    private val scheduler = TestCoroutineScheduler()
    /**
     * A StandardTestDispatcher queues coroutines until scheduler.runCurrent, which is why media
     * still read Loading right after scan returns.
     */
    private val dispatcher = StandardTestDispatcher(scheduler)
    /**
     * Counts every call to the scanner below, including repeated scans of the same media.
     */
    private var scans = 0

    /**
     * getValue throws for a URL not listed here, so only these keys may be scanned.
     */
    private val results = mapOf(
        "mxc://s/clean" to Result.success(true),
        "mxc://s/infected" to Result.success(false),
        "mxc://s/dangerous" to Result.failure(ClientException.ContentScanner(ContentScannerReason("MCS_MEDIA_NOT_CLEAN", isDangerous = true), "not clean")),
        "mxc://s/refused" to Result.failure(ClientException.ContentScanner(ContentScannerReason("MCS_MALFORMED_JSON", isDangerous = false), "bad request")),
        "mxc://s/offline" to Result.failure(IOException("offline")),
    )
    private val service = DefaultContentScannerService(
        contentScanner = object : ContentScanner {
            override suspend fun scan(mediaSource: MediaSource): Result<Boolean> = results.getValue(mediaSource.url).also { scans++ }
        },
        coroutineScope = CoroutineScope(dispatcher),
        coroutineDispatchers = CoroutineDispatchers(dispatcher),
    )

    @Test
    fun `a scan marks media valid or invalid, a dangerous refusal invalid, and an IO error resets them to unknown`() {
        val state = DefaultContentValidationState()
        service.scan(results.keys.map { MediaSource(it) }, state)
        // scan marks each source Loading before any scan has run.
        assertEquals(ContentValidationValue.Loading, state.getCurrentMediaState("mxc://s/dangerous"))

        // Runs every queued task at the current virtual time; the scanner never suspends, so all
        // five scans finish here.
        scheduler.runCurrent()
        assertEquals(ContentValidationValue.Valid, state.getCurrentMediaState("mxc://s/clean"))
        assertEquals(ContentValidationValue.Invalid, state.getCurrentMediaState("mxc://s/infected"))
        assertEquals(ContentValidationValue.Invalid, state.getCurrentMediaState("mxc://s/dangerous"))
        assertEquals(ContentValidationValue.Unknown, state.getCurrentMediaState("mxc://s/offline"))
        val refused = state.getCurrentMediaState("mxc://s/refused") as ContentValidationValue.UnrecoverableError
        assertEquals("bad request", refused.error.message)
    }

    @Test
    fun `only unknown media are scanned again`() {
        val state = DefaultContentValidationState()
        val sources = results.keys.map { MediaSource(it) }
        service.scan(sources, state)
        scheduler.runCurrent()
        service.scan(sources, state)
        scheduler.runCurrent()
        // The first pass scans all five media; the second rescans only offline, the one left
        // Unknown: 5 + 1 = 6.
        assertEquals(results.size + 1, scans)
    }

    @Test
    fun `the session's service scans the media its homeserver serves through the SDK`() = runBlocking {
        // Bodies keyed by the last path segment; any other name, such as gone, gets a 404.
        val served = mapOf("clean" to "picture", "infected" to "X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*")
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // A length of -1 sends no body; otherwise the length is the body's exact size.
            createContext("/_matrix/client/v1/media/download/s/") { exchange ->
                val body = served[exchange.requestURI.path.substringAfterLast('/')]?.toByteArray()
                exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
                exchange.responseBody.use { it.write(body ?: ByteArray(0)) }
            }
            start()
        }
        val client = ClientBuilder().homeserverUrl("http://127.0.0.1:${server.address.port}").build().also { it.login("alice", "pw", null, null) }
        val graph = ApplicationProvider.getApplicationContext<ElementXApplication>().graph
        // Taken from the session graph, so the service uses the scanner that the graph wires for
        // this client.
        val service = graph.sessionGraphFactory.create(RustMatrixClient(client)).contentScannerService
        val state = DefaultContentValidationState()
        // Starts a scan, then polls every 10 ms until none of the named media is Loading;
        // withTimeout throws after 10 s.
        suspend fun scan(vararg names: String) {
            service.scan(names.map { MediaSource("mxc://s/$it") }, state)
            withTimeout(10_000) { while (names.any { state.getCurrentMediaState("mxc://s/$it") == ContentValidationValue.Loading }) delay(10) }
        }

        scan("clean", "infected", "gone")
        assertEquals(ContentValidationValue.Valid, state.getCurrentMediaState("mxc://s/clean"))
        assertEquals(ContentValidationValue.Invalid, state.getCurrentMediaState("mxc://s/infected"))
        val gone = state.getCurrentMediaState("mxc://s/gone") as ContentValidationValue.UnrecoverableError
        // A 404 on the download is an unrecoverable error carrying the HTTP status in its message.
        assertEquals("The media download failed: HTTP 404", gone.error.message)

        // With the server stopped the download cannot connect, and the media ends Unknown, like
        // the offline case above.
        server.stop(0)
        scan("later")
        assertEquals(ContentValidationValue.Unknown, state.getCurrentMediaState("mxc://s/later"))
    }
}
