package org.maplibre.compose.map

import kotlinx.serialization.json.JsonObject
import org.maplibre.compose.util.toGeoJsonFeatures
import org.maplibre.nativeffi.query.QueriedFeature
import org.maplibre.spatialk.geojson.Feature
import org.maplibre.spatialk.geojson.Geometry

/**
 * Features come back in the reverse of the query order. An empty result gives an empty list.
 */
internal suspend fun mlnFfiMapSessionQuery2(result: List<QueriedFeature>): List<Feature<Geometry, JsonObject>> = result.toGeoJsonFeatures().asReversed()
