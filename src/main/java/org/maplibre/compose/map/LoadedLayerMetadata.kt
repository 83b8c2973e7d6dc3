/*
 * Holds a layer's identity value and its summary, which may be null.
 */
package org.maplibre.compose.map

import org.maplibre.compose.layers.LayerSummary

data class LoadedLayerMetadata(
    val identity: Any,
    val summary: LayerSummary?,
)
