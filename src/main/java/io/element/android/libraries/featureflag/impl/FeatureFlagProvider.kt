package io.element.android.libraries.featureflag.impl

import io.element.android.libraries.featureflag.api.Feature
import kotlinx.coroutines.flow.Flow

/**
 * A source of feature flag values; where several have a feature, the one of highest [priority]
 * decides.
 */
interface FeatureFlagProvider {
    val priority: Int

    fun hasFeature(feature: Feature): Boolean

    fun isFeatureEnabledFlow(feature: Feature): Flow<Boolean>
}
