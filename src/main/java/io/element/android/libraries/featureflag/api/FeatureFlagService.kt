/*
 * Reports whether a feature is on, both as a stream of values and as a single answer taken from
 * that stream.
 */
package io.element.android.libraries.featureflag.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Tells whether a feature is on.
 */
interface FeatureFlagService {
    fun isFeatureEnabledFlow(feature: Feature): Flow<Boolean>

    suspend fun isFeatureEnabled(feature: Feature): Boolean = isFeatureEnabledFlow(feature).first()
}
