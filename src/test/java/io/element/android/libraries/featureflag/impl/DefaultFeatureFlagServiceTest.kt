/*
 * Checks how DefaultFeatureFlagService picks a feature's value. Among the providers that report
 * having the feature, the one with the highest priority decides. With none, the feature falls back
 * to its defaultValue for the BuildMeta, which for the test feature is the build's isDebuggable.
 */
package io.element.android.libraries.featureflag.impl

import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.featureflag.api.Feature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DefaultFeatureFlagServiceTest {
    private val feature = object : Feature {
        override val key = "feature"
        override val defaultValue: (BuildMeta) -> Boolean = { it.isDebuggable }
    }

    private fun buildMeta(isDebuggable: Boolean) =
        BuildMeta(isDebuggable, false, !isDebuggable, "app", "app", "app", "default", false, "1.0", 1, "sha", "main")

    /**
     * hasFeature checks the map's keys, while isFeatureEnabledFlow uses getValue, which throws for
     * a missing key. The tests pass only if the service never asks a provider that lacks the
     * feature for its flow.
     */
    private fun provider(priority: Int, values: Map<String, Boolean>) = object : FeatureFlagProvider {
        override val priority = priority
        override fun hasFeature(feature: Feature) = feature.key in values
        override fun isFeatureEnabledFlow(feature: Feature): Flow<Boolean> = flowOf(values.getValue(feature.key))
    }

    @Test
    fun `the provider of highest priority that has the feature decides`() = runBlocking {
        // Priority 5 has no entry and is skipped. Of priority 1 (false) and priority 3 (true), 3
        // wins, so the result is true even though a non-debuggable build defaults to false.
        val providers = setOf(provider(1, mapOf("feature" to false)), provider(3, mapOf("feature" to true)), provider(5, emptyMap()))
        assertTrue(DefaultFeatureFlagService(providers, buildMeta(false), emptySet()).isFeatureEnabled(feature))
    }

    @Test
    fun `without a provider the feature has its default for the build`() = runBlocking {
        assertTrue(DefaultFeatureFlagService(emptySet(), buildMeta(true), emptySet()).isFeatureEnabled(feature))
        // A provider without the key counts as no provider, so the default applies: false for the
        // non-debuggable build.
        assertFalse(DefaultFeatureFlagService(setOf(provider(1, emptyMap())), buildMeta(false), emptySet()).isFeatureEnabled(feature))
    }
}
