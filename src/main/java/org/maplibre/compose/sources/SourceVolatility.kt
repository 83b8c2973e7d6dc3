package org.maplibre.compose.sources

import org.maplibre.compose.style.MlnFfiStyleBinding

/**
 * Whether this source is volatile, i.e. if it's tiles are expected to change.
 *
 * If the source has been removed then this returns null.
 */
public suspend fun SourceHandle.isVolatile(): Boolean? {
    // The cast throws ClassCastException when the style uses another StyleBinding, so this only
    // works on that backend.
    val binding = implementation.style as MlnFfiStyleBinding
    return implementation.read {
        // Null when the style has no info for this id.
        implementation.visit { binding.withMap { it.styleSourceInfo(id)?.volatileSource } }
    }
}

/**
 * Sets the volatility of this source.
 *
 * @param [value] whether the source is volatile
 */
public fun MutableSourceHandle.setVolatile(value: Boolean) {
    implementation.definitionOperation {
        (implementation.style as MlnFfiStyleBinding).setSourceVolatile(id, value)
    }
}
