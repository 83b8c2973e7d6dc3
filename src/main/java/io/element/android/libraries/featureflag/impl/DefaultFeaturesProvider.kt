/*
 * Contributes one feature provider to the app-scoped set; it reports FeatureFlags.entries as the
 * known features, and a nested factory creates the provider instance.
 */
package io.element.android.libraries.featureflag.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesIntoSet
import dev.zacsweers.metro.internal.Factory

import io.element.android.libraries.featureflag.api.Feature
import io.element.android.libraries.featureflag.api.FeatureFlags
import io.element.android.libraries.featureflag.api.FeaturesProvider

@ContributesIntoSet(AppScope::class)
class DefaultFeaturesProvider : FeaturesProvider {
    override fun provide(): List<Feature> {
        // Returns the whole entries list, so new FeatureFlags entries show up without changes
        // here.
        return FeatureFlags.entries
    }

    /** Generated factory: the graph adds DefaultFeaturesProvider to the features set through it. */
    object MetroFactory : Factory<DefaultFeaturesProvider> {
        /**
         * Builds a new provider on every invoke; nothing is cached.
         */
        override fun invoke(): DefaultFeaturesProvider = newInstance()

        @JvmStatic
        fun create(): Factory<DefaultFeaturesProvider> = MetroFactory

        @JvmStatic
        fun newInstance(): DefaultFeaturesProvider = DefaultFeaturesProvider()
    }
}
