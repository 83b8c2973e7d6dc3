package org.maplibre.compose.map

import kotlinx.serialization.json.JsonObject
import org.maplibre.compose.util.toGeoJsonFeatures
import org.maplibre.nativeffi.query.QueriedFeature
import org.maplibre.spatialk.geojson.Feature
import org.maplibre.spatialk.geojson.Geometry

/**
 * Keeps every layer key and reverses each layer's converted features, matching the single-list
 * query. Empty layers stay empty.
 */
internal suspend fun mlnFfiMapSessionQueryRenderedFeaturesByLayer2(results: Map<String, List<QueriedFeature>>): Map<String, List<Feature<Geometry, JsonObject>>> = results.mapValues { (_, features) -> features.toGeoJsonFeatures().asReversed() }
