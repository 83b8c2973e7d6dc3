/* Stand-in for the renderer's query results; see org.maplibre.nativeffi.Maplibre. */
package org.maplibre.nativeffi.query

/** One rendered feature: its GeoJSON text and where it came from. */
public class QueriedFeature(
    public val featureJson: String,
    public val sourceId: String,
    public val sourceLayer: String?,
    public val layerId: String,
)
