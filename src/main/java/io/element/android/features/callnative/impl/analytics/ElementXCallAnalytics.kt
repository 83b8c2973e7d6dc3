/*
 * Forwards call analytics events to at most one client, and the user's analytics consent decides
 * when that client exists. A coroutine on the app scope collects the consent flow. It calls open
 * when consent turns true and close when it turns false, then completes consentKnown after the
 * first value, so awaitConsent callers see the client state that value produced. track reads the
 * shared client field and drops events while it is null. That happens before consent, after
 * consent is withdrawn, when no factory is contributed, or when the factory returns null.
 */
package io.element.android.features.callnative.impl.analytics

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.SingleIn

import io.element.android.call.api.analytics.ElementCallAnalytics
import io.element.android.call.api.analytics.ElementCallAnalyticsEvent
import io.element.android.features.callnative.api.analytics.CallAnalyticsClient
import io.element.android.features.callnative.api.analytics.CallAnalyticsClientFactory
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.services.analytics.api.AnalyticsService

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import timber.log.Timber
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.Provider

/**
 * Element X's [ElementCallAnalytics]: forwards call analytics events to the
 * [CallAnalyticsClient] created by the first contributed [CallAnalyticsClientFactory], if any.
 *
 * The client is opened while the user consents to analytics and closed when consent is
 * withdrawn. Without a client, events are dropped.
 */
@Inject
@SingleIn(AppScope::class)
internal class ElementXCallAnalytics(
    @AppCoroutineScope
    appCoroutineScope: CoroutineScope,
    analyticsService: AnalyticsService,
    clientFactories: Set<CallAnalyticsClientFactory>,
) : ElementCallAnalytics {
    /**
     * The consent collector writes this field and track reads it on any caller thread, so it is
     * volatile to make each write visible to readers.
     */
    @Volatile
    private var client: CallAnalyticsClient? = null

    /**
     * Only one factory is ever used. With an empty set this is null, and open never creates a
     * client.
     */
    private val clientFactory: CallAnalyticsClientFactory? = clientFactories.firstOrNull()

    private val consentKnown = CompletableDeferred<Unit>()

    init {
        // Open or close the client whenever user consent changes.
        appCoroutineScope.launch {
            // distinctUntilChanged skips repeated equal values, so a flow emitting true, true,
            // false opens once and closes once.
            analyticsService.userConsentFlow
                .distinctUntilChanged()
                .collect { hasConsented ->
                    if (hasConsented) open() else close()
                    // Only the first completion counts. Later calls on the already completed
                    // deferred change nothing.
                    consentKnown.complete(Unit)
                }
        }
    }

    /**
     * Suspends until the consent collector has handled the first consent value.
     */
    suspend fun awaitConsent() {
        consentKnown.await()
    }

    override fun track(event: ElementCallAnalyticsEvent) {
        // A null client means the event is discarded without any logging.
        client?.capture(event.name, event.properties)
    }

    private fun open() {
        // Keeps an already open client instead of creating a second one.
        if (client != null) return
        client = clientFactory?.create()
        if (client == null) {
            Timber.d("NativeCall: no PostHog client or credentials for the call, its analytics are dropped")
        }
    }

    private fun close() {
        client?.close()
        client = null
    }

    /** Generated factory: the graph creates ElementXCallAnalytics through it. */
    class MetroFactory private constructor(
        private val appCoroutineScope: Provider<CoroutineScope>,
        private val analyticsService: Provider<AnalyticsService>,
        private val clientFactories: Provider<Set<CallAnalyticsClientFactory>>,
    ) : Factory<ElementXCallAnalytics> {
        override fun invoke(): ElementXCallAnalytics = newInstance(appCoroutineScope(), analyticsService(), clientFactories())

        companion object {
            @JvmStatic
            fun create(appCoroutineScope: Provider<CoroutineScope>, analyticsService: Provider<AnalyticsService>, clientFactories: Provider<Set<CallAnalyticsClientFactory>>): Factory<ElementXCallAnalytics> = MetroFactory(appCoroutineScope, analyticsService, clientFactories)

            @JvmStatic
            fun newInstance(appCoroutineScope: CoroutineScope, analyticsService: AnalyticsService, clientFactories: Set<CallAnalyticsClientFactory>): ElementXCallAnalytics = ElementXCallAnalytics(appCoroutineScope, analyticsService, clientFactories)
        }
    }
}
