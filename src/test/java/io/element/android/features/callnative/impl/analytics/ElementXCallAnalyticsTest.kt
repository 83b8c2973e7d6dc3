package io.element.android.features.callnative.impl.analytics

import io.element.android.call.api.analytics.ElementCallAnalyticsCallKind
import io.element.android.call.api.analytics.ElementCallAnalyticsEvent
import io.element.android.features.callnative.api.analytics.CallAnalyticsClient
import io.element.android.features.callnative.api.analytics.CallAnalyticsClientFactory
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.impl.DefaultAnalyticsService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ElementXCallAnalyticsTest {
    private val event = ElementCallAnalyticsEvent.CallJoinAttempted("attempt", ElementCallAnalyticsCallKind.entries.first())

    private class RecordingFactory : CallAnalyticsClientFactory {
        val captured = mutableListOf<String>()
        var closed = 0

        override fun create(): CallAnalyticsClient = object : CallAnalyticsClient {
            override fun capture(event: String, properties: Map<String, Any>) {
                captured += event
            }

            override fun close() {
                closed++
            }
        }
    }

    @Test
    fun `no call event leaves without the user's consent`() = runTest(UnconfinedTestDispatcher()) {
        val factory = RecordingFactory()
        val analytics = ElementXCallAnalytics(backgroundScope, DefaultAnalyticsService(), setOf(factory))
        analytics.awaitConsent()

        analytics.track(event)

        assertTrue(factory.captured.isEmpty())
    }

    @Test
    fun `call events go out while the user consents and stop when consent is withdrawn`() = runTest(UnconfinedTestDispatcher()) {
        val consent = MutableStateFlow(true)
        val factory = RecordingFactory()
        val analytics = ElementXCallAnalytics(
            backgroundScope,
            object : AnalyticsService {
                override val userConsentFlow = consent
            },
            setOf(factory),
        )
        analytics.awaitConsent()

        analytics.track(event)
        consent.value = false
        analytics.track(event)

        assertEquals(listOf(event.name), factory.captured)
        assertEquals(1, factory.closed)
    }
}
