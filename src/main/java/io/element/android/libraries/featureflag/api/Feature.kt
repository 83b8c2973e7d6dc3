package io.element.android.libraries.featureflag.api

import io.element.android.libraries.core.meta.BuildMeta

/**
 * A feature that can be switched on or off, under a stable [key].
 */
interface Feature {
    val key: String

    /**
     * Whether the feature is on when no feature flag provider says otherwise.
     */
    val defaultValue: (BuildMeta) -> Boolean
}
