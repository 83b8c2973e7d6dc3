package io.element.android.libraries.featureflag.api

import io.element.android.libraries.core.meta.BuildMeta

/**
 * The app's features that flags switch. This slice of the app holds none of them yet.
 */
enum class FeatureFlags(
    override val key: String,
    override val defaultValue: (BuildMeta) -> Boolean,
) : Feature
