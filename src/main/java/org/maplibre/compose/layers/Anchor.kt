package org.maplibre.compose.layers

/** A style layer as seen from outside: its id, type and source. */
public data class LayerSummary(
    val id: String,
    val type: String,
    val sourceId: String?,
)

/** Where declared layers go among the base style's layers. */
public sealed interface Anchor {
    public data object Top : Anchor

    public data object Bottom : Anchor

    /** Below the first base layer that matches [predicate]. */
    public data class Below(val predicate: (LayerSummary) -> Boolean) : Anchor

    /** Above the last base layer that matches [predicate]. */
    public data class Above(val predicate: (LayerSummary) -> Boolean) : Anchor
}
