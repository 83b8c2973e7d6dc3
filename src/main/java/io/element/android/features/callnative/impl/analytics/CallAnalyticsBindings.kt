package io.element.android.features.callnative.impl.analytics

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Multibinds

import io.element.android.features.callnative.api.analytics.CallAnalyticsClientFactory

/**
 * App-scoped multibinding for [CallAnalyticsClientFactory].
 *
 * An empty set is valid: [ElementXCallAnalytics] then has no clients and drops every event.
 */
@ContributesTo(AppScope::class)
public interface CallAnalyticsBindings {
    /**
     * allowEmpty lets the graph build when no factory is contributed, so call analytics stays
     * optional.
     */
    @Multibinds(allowEmpty = true)
    public fun callAnalyticsClientFactories(): Set<CallAnalyticsClientFactory>
}
