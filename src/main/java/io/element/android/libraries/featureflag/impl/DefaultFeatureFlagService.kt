/*
 * Decides each feature's state by choosing, among the bound FeatureFlagProviders that have the
 * feature, the one with the highest priority and passing on its flow. When no provider has the
 * feature, the answer is a one-value flow of the feature's default, computed from this build's
 * BuildMeta. The graph builds the service through MetroFactory, whose invoke reads its three
 * Providers each time it runs.
 */
package io.element.android.libraries.featureflag.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.api.Feature
import io.element.android.libraries.featureflag.api.FeatureFlagService
import io.element.android.libraries.featureflag.api.FeaturesProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * A feature is as the provider of highest priority that has it says, and as its default for this
 * build when no provider has it.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultFeatureFlagService(
    private val providers: Set<FeatureFlagProvider>,
    private val buildMeta: BuildMeta,
    private val featuresProviders: Set<FeaturesProvider>,
) : FeatureFlagService {
    /**
     * Example: providers with priorities 1 and 5 both have the feature, so the one at 5 answers;
     * if only the priority-1 provider has it, that one answers; with none, the default flow is
     * returned. On equal priorities maxByOrNull keeps the first one met in the set's iteration
     * order.
     */
    override fun isFeatureEnabledFlow(feature: Feature): Flow<Boolean> {
        return providers.filter { it.hasFeature(feature) }
            .maxByOrNull(FeatureFlagProvider::priority)
            ?.isFeatureEnabledFlow(feature)
            ?: flowOf(feature.defaultValue(buildMeta))
    }

    /** Generated factory: the graph creates DefaultFeatureFlagService through it. */
    class MetroFactory private constructor(
        private val providers: Provider<Set<FeatureFlagProvider>>,
        private val buildMeta: Provider<BuildMeta>,
        private val featuresProviders: Provider<Set<FeaturesProvider>>,
    ) : Factory<DefaultFeatureFlagService> {
        override fun invoke(): DefaultFeatureFlagService = newInstance(providers(), buildMeta(), featuresProviders())

        companion object {
            @JvmStatic
            fun create(
                providers: Provider<Set<FeatureFlagProvider>>,
                buildMeta: Provider<BuildMeta>,
                featuresProviders: Provider<Set<FeaturesProvider>>,
            ): Factory<DefaultFeatureFlagService> = MetroFactory(providers, buildMeta, featuresProviders)

            @JvmStatic
            fun newInstance(
                providers: Set<FeatureFlagProvider>,
                buildMeta: BuildMeta,
                featuresProviders: Set<FeaturesProvider>,
            ): DefaultFeatureFlagService = DefaultFeatureFlagService(providers, buildMeta, featuresProviders)
        }
    }
}
