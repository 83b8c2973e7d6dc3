/*
 * Indexes one style revision's sources, layer summaries and image ids by id for lookup.
 */
package org.maplibre.compose.map

import org.maplibre.compose.layers.LayerSummary
import org.maplibre.compose.style.SourceDefinition
import org.maplibre.compose.style.StyleImageDefinition
import org.maplibre.compose.style.StyleSnapshot
import org.maplibre.compose.style.summary

/** Sources, layers and image ids declared by [revision], keyed by id. */
private class StyleDeclarations(
    val revision: StyleSnapshot,
) {
    /**
     * With associateBy, a later source with a duplicate id replaces the earlier one.
     */
    val sources: Map<String, SourceDefinition> = revision.sources.associateBy(SourceDefinition::id)
    val layers: Map<String, LayerSummary> =
        revision.layers.associate { authored ->
            authored.definition.id to authored.definition.summary()
        }
    /**
     * A linked set keeps declaration order and collapses duplicate image ids.
     */
    val images: Set<String> = revision.images.mapTo(linkedSetOf(), StyleImageDefinition::id)
}
