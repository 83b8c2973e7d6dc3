package io.element.android.libraries.featureflag.api

/**
 * Contributes features to the set that the feature flag service knows.
 */
fun interface FeaturesProvider {
    fun provide(): List<Feature>
}
