/*
 * Records a source's identity, optional kind, attribution HTML, GeoJSON options and composed flag.
 */
package org.maplibre.compose.map

import org.maplibre.compose.sources.GeoJsonOptions

data class LoadedSourceMetadata(
    val identity: Any,
    val kind: String?,
    val attributionHtml: String,
    val options: GeoJsonOptions,
    val composed: Boolean,
)
