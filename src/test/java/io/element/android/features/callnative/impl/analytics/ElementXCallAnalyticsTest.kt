/*
 * Checks that ElementXCallAnalytics sends call events only under the user's consent. The app
 * graph's call analytics client factories are pointed by system properties at a local HTTP server
 * that records every request body. The properties are set before the factories are fetched, and
 * they are cleared, with the server stopped, after each test. Each test builds the analytics over
 * a consent source, waits for consent, tracks events and then inspects what the server received.
 */
package io.element.android.features.callnative.impl.analytics

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import io.element.android.call.api.analytics.ElementCallAnalyticsCallKind
import io.element.android.call.api.analytics.ElementCallAnalyticsEvent
import io.element.android.features.call.impl.utils.DefaultCallAnalyticCredentialsProvider
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.impl.DefaultAnalyticsService
import io.element.android.x.ElementXApplication
import java.net.InetSocketAddress
import java.util.Collections
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Call analytics through the app's PostHog client factory, with a local server as the PostHog host. */
@RunWith(RobolectricTestRunner::class)
class ElementXCallAnalyticsTest {
    /**
     * Tracked by both tests; its first argument, "attempt", is the text the second test looks for
     * in the received bodies.
     */
    private val event = ElementCallAnalyticsEvent.CallJoinAttempted("attempt", ElementCallAnalyticsCallKind.entries.first())

    /** What reaches the PostHog host: each request's body. */
    private val received = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Port 0 lets the system pick a free port, which is read back from server.address when the
     * host property is built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Gzip-encoded bodies are unpacked first, so received holds plain text for the substring
        // checks; each request answers 200 with a two-byte body, {}.
        createContext("/") { exchange ->
            val body = exchange.requestBody.let { if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(it) else it }
            received += body.readBytes().decodeToString()
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        start()
    }

    /**
     * The properties are set inside this block before the graph call, so the factories are created
     * with the local host and the test key.
     */
    private val factories = run {
        System.setProperty(DefaultCallAnalyticCredentialsProvider.POSTHOG_HOST_PROPERTY, "http://127.0.0.1:${server.address.port}")
        System.setProperty(DefaultCallAnalyticCredentialsProvider.POSTHOG_API_KEY_PROPERTY, "test-key")
        ApplicationProvider.getApplicationContext<ElementXApplication>().graph.callAnalyticsClientFactories()
    }

    @After
    fun stop() {
        // Stops with no grace delay; the properties are cleared so the next test sets its own
        // port.
        server.stop(0)
        System.clearProperty(DefaultCallAnalyticCredentialsProvider.POSTHOG_HOST_PROPERTY)
        System.clearProperty(DefaultCallAnalyticCredentialsProvider.POSTHOG_API_KEY_PROPERTY)
    }

    @Test
    fun `no call event leaves without the user's consent`() = runTest(UnconfinedTestDispatcher()) {
        // The default analytics service is the consent source here, and the test never changes its
        // consent.
        val analytics = ElementXCallAnalytics(backgroundScope, DefaultAnalyticsService(), factories)
        analytics.awaitConsent()

        analytics.track(event)
        // There is no flush to wait for, so a fixed second gives any request time to arrive before
        // the empty check.
        Thread.sleep(1_000)

        assertEquals(emptyList<String>(), received)
    }

    @Test
    fun `call events go out while the user consents and stop when consent is withdrawn`() = runTest(UnconfinedTestDispatcher()) {
        val consent = MutableStateFlow(true)
        val analytics = ElementXCallAnalytics(
            backgroundScope,
            object : AnalyticsService {
                override val userConsentFlow = consent
            },
            factories,
        )
        analytics.awaitConsent()

        // The client sends once it holds a batch (20 events, its threshold).
        repeat(20) { analytics.track(event) }
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 50 ms for up to 5 s until a body naming the event arrives; if the deadline
        // passes, the assertion below fails and prints what was received.
        while (received.none { event.name in it } && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // Consent is withdrawn only after the batch has gone out, so the event tagged "after" is
        // tracked with consent withdrawn.
        consent.value = false
        analytics.track(ElementCallAnalyticsEvent.CallJoinAttempted("after", ElementCallAnalyticsCallKind.entries.first()))
        Thread.sleep(500)

        assertTrue(received.toString(), received.any { event.name in it && "attempt" in it })
        assertTrue(received.none { "after" in it })
    }
}
