package org.maplibre.compose.util

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonObject
import org.maplibre.nativeffi.query.QueriedFeature
import org.maplibre.spatialk.geojson.Feature
import org.maplibre.spatialk.geojson.Geometry

/** Padding in dp on each side of the map. */
public data class DpPadding(
    val left: Dp = 0.dp,
    val top: Dp = 0.dp,
    val right: Dp = 0.dp,
    val bottom: Dp = 0.dp,
)

/** Rethrows errors that no caller may swallow: VM errors and linkage failures. */
internal fun Throwable.rethrowIfFatal() {
    if (this is VirtualMachineError || this is LinkageError) throw this
}

/** The renderer's query results as GeoJSON features, in the same order. */
internal fun List<QueriedFeature>.toGeoJsonFeatures(): List<Feature<Geometry, JsonObject>> =
    map { Feature.fromJson(it.featureJson) }

/** Formats `Name(key=value, ...)`. */
internal fun formatToString(name: String, vararg fields: Pair<String, Any?>): String =
    fields.joinToString(prefix = "$name(", postfix = ")") { (key, value) -> "$key=$value" }
