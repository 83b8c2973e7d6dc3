/*
 * Reconciles a style snapshot with the native style by working out where each desired layer
 * belongs and then issuing only the add, update, move and remove calls needed against what this
 * instance already installed. prepare turns each layer's anchor into a Placement using the style's
 * base layers. apply discards tracked state when handed a different binding object, then
 * applyRevision runs in a fixed order: font scale, layer removals, source updates and removals,
 * source additions, images, then layer inserts and moves. The sources, layers and images maps,
 * plus a local copy of layer IDs, mirror the native style and must stay in step with it so the
 * position helpers can find every ID.
 */
package org.maplibre.compose.style

import kotlinx.serialization.json.JsonPrimitive
import org.maplibre.compose.layers.Anchor
import org.maplibre.compose.layers.LayerSummary

/**
 * Synchronizes a style snapshot with the native style.
 */
internal class StyleReconciler {

    /**
     * Resolved position of a layer group: the top of the style, the bottom, or directly beneath
     * one named base layer.
     */
    sealed interface Placement {
        data object Top : Placement

        data object Bottom : Placement

        data class Below(val layerId: String) : Placement
    }

    /**
     * Pairs a desired layer with its resolved placement; only the layer's definition is kept from
     * the snapshot.
     */
    class PlacedLayer(desired: StyleSnapshot.Layer, val placement: Placement) {
        val definition: LayerDefinition = desired.definition
    }

    class PreparedRevision(
        val identity: StyleIdentity,
        val revision: StyleSnapshot,
        val layers: List<PlacedLayer>,
    )

    /**
     * An installed layer plus the placement it was inserted under; a later change of placement
     * forces removal and reinstall rather than an update.
     */
    private class AppliedLayer(
        val placement: Placement,
        val installation: LayerInstallation,
    ) {
        val definition: LayerDefinition
            get() = installation.definition
    }

    /**
     * Compared by reference, so any new binding object clears all tracked state, even one for the
     * same style.
     */
    private var binding: StyleBinding? = null
    /**
     * Null means no font scale has been sent since the last reset.
     */
    private var fontScale: Float? = null
    private val sources = linkedMapOf<String, SourceInstallation>()
    private val layers = linkedMapOf<String, AppliedLayer>()
    /**
     * A null value marks an image whose setImage is in progress; if that call throws, the null
     * never equals a definition, so the next sync retries it.
     */
    private val images = linkedMapOf<String, StyleImageDefinition?>()

    fun prepare(style: StyleBinding, revision: StyleSnapshot): PreparedRevision {
        style.requireCurrent()
        // Each distinct anchor is resolved once, so all layers sharing an anchor get the same
        // Placement and later form one group.
        val placementCache = hashMapOf<Anchor, Placement>()
        val layers =
            revision.layers.map { desired ->
                val placement = placementCache.getOrPut(desired.anchor) { style.baseLayers.placement(desired.anchor) }

                PlacedLayer(desired, placement)
            }

        return PreparedRevision(style.identity, revision, layers)
    }

    fun apply(style: StyleBinding, revision: StyleSnapshot) {
        apply(style, prepare(style, revision))
    }

    fun apply(style: StyleBinding, prepared: PreparedRevision) {
        style.requireCurrent(prepared.identity)
        // Clears tracked installations only; nothing already installed in the native style is
        // removed here.
        if (binding !== style) {
            reset(style)
        }

        applyRevision(style, prepared)
    }

    /** Applies a desired revision, reusing compatible runtime installations where possible. */
    private fun applyRevision(style: StyleBinding, prepared: PreparedRevision) {
        // Mutable copy of the native order, bottom to top, edited alongside every remove, insert
        // and move so later position lookups need no new query.
        val currentLayerIds = style.layerIds().toMutableList()
        val revision = prepared.revision

        // A null font scale leaves the last pushed value in place, and an unchanged value is not
        // resent.
        revision.fontScale?.let { next ->
            if (fontScale != next) {
                style.setGlobalStateProperty("maplibre-compose:font-scale", JsonPrimitive(next))
                fontScale = next
            }
        }

        val desiredSources = revision.sources.associateBy { it.id }
        // Identify sources that must be replaced before adding or updating desired definitions.
        val replacedSourceIds =
            sources
                .mapNotNullTo(linkedSetOf()) { (id, applied) ->
                    val desired = desiredSources[id] ?: return@mapNotNullTo null
                    // Computed before layers are touched, so layers on a source that will be
                    // replaced are removed first.
                    id.takeIf { !applied.definition.canUpdateTo(desired) }
                }

        val desiredPlacedLayers = prepared.layers.associateBy { it.definition.id }
        // Remove outdated layers before removing sources.
        layers.values.toList().forEach { applied ->
            val desired = desiredPlacedLayers[applied.definition.id]
            // Any difference in placement, type, source ID or construction properties, or a source
            // being replaced, means the layer is removed now and reinstalled in the insert pass
            // below.
            val canUpdate =
                desired != null &&
                        desired.placement == applied.placement &&
                        desired.definition.type == applied.definition.type &&
                        desired.definition.sourceId == applied.definition.sourceId &&
                        hasSameConstructionProperties(desired.definition, applied.definition) &&
                        desired.definition.sourceId !in replacedSourceIds
            if (!canUpdate) {
                removeLayer(applied)
                currentLayerIds.remove(applied.definition.id)
            }
        }

        // Update retained sources and remove omitted ones.
        sources.values.toList().forEach { applied ->
            val desired = desiredSources[applied.definition.id]
            if (desired == null) {
                removeSource(applied)
            } else if (applied.definition.canUpdateTo(desired)) {
                applied.update(desired)
            } else {
                removeSource(applied)
                // Layers on this source were already removed above, so it can be rebuilt at once.
                addSource(style, desired)
            }
        }

        // Add newly desired sources after removed or replaced installations are gone.
        revision.sources.forEach { definition ->
            if (definition.id !in sources) {
                addSource(style, definition)
            }
        }

        // Images are synced after sources are settled and before any layer is inserted or moved.
        syncImages(style, revision.images)

        // Grouping keeps first-seen order of groups and of layers within each group. The first
        // layer of a group goes at the placement's base position and each later one directly above
        // the previous, e.g. Below("roads") with [a, b] gives order a, b, roads.
        prepared.layers
            .groupBy { it.placement }
            .forEach { (placement, placedLayers) ->
                var previousLayerId: String? = null

                placedLayers.forEachIndexed { index, desired ->
                    val layerId = desired.definition.id
                    val nextDesiredLayerId = placedLayers.getOrNull(index + 1)?.definition?.id
                    val current = layers[layerId]
                    if (current == null) {
                        // With no previous layer this is the group's base position; otherwise it
                        // is whatever sits just above the previous layer.
                        val before = currentLayerIds.beforeLayerId(placement, previousLayerId)
                        val applied =
                            AppliedLayer(
                                placement = placement,
                                installation =
                                    LayerInstallation(
                                        style = style,
                                        definition = desired.definition,
                                        beforeLayerId = before,
                                        animatorDurationScale = revision.animatorDurationScale,
                                    ),
                            )
                        layers[layerId] = applied
                        // Inserting below the same ID given to the native installation keeps the
                        // local list matching the style.
                        currentLayerIds.insertBelow(layerId, before)
                        previousLayerId = layerId
                    } else {
                        val previousId = previousLayerId
                        current.installation.update(desired.definition, revision.animatorDurationScale)
                        previousLayerId = layerId

                        // An existing layer is moved only when it is not already adjacent to its
                        // neighbour in the desired order.
                        if (
                            currentLayerIds.shouldMoveLayer(
                                placement = placement,
                                previousLayerId = previousId,
                                layerId = layerId,
                                nextDesiredLayerId = nextDesiredLayerId,
                            )
                        ) {
                            val targetBefore =
                                currentLayerIds.beforeLayerId(
                                    placement = placement,
                                    previousLayerId = previousId,
                                )
                            // When the target is the layer itself, it already sits in the right
                            // slot.
                            if (targetBefore != layerId) {
                                current.installation.move(targetBefore)
                                currentLayerIds.remove(layerId)
                                currentLayerIds.insertBelow(layerId, targetBefore)
                            }
                        }
                    }
                }
            }
    }

    private fun reset(style: StyleBinding) {
        binding = style
        fontScale = null
        sources.clear()
        layers.clear()
        images.clear()
    }

    /**
     * Below with no match falls back to Top; Above with no match falls back to Bottom. For base
     * layers [water, roads, labels], Above(roads) gives Below("labels") and Above(labels) gives
     * Top.
     */
    private fun List<LayerSummary>.placement(anchor: Anchor): Placement =
        when (anchor) {
            is Anchor.Top -> {
                Placement.Top
            }

            is Anchor.Bottom -> {
                Placement.Bottom
            }

            is Anchor.Below -> {
                indexOfFirst(anchor.predicate)
                    .takeIf { it >= 0 }
                    ?.let { Placement.Below(this[it].id) } ?: Placement.Top
            }

            is Anchor.Above -> {
                val index = indexOfLast(anchor.predicate)
                when {
                    index < 0 -> Placement.Bottom
                    index == lastIndex -> Placement.Top
                    else -> Placement.Below(this[index + 1].id)
                }
            }
        }

    /**
     * An empty ID means the top, so the layer is appended; otherwise it takes the anchor's index,
     * pushing the anchor one place up. A missing anchor fails the check.
     */
    private fun MutableList<String>.insertBelow(layerId: String, beforeLayerId: String) {
        if (beforeLayerId.isEmpty()) {
            add(layerId)
        } else {
            val beforeIndex = indexOf(beforeLayerId)
            check(beforeIndex >= 0) { "Layer ID '$beforeLayerId' not found in style" }
            add(beforeIndex, layerId)
        }
    }

    private fun addSource(style: StyleBinding, definition: SourceDefinition) {
        sources[definition.id] = SourceInstallation(style, definition)
    }

    private fun removeSource(applied: SourceInstallation) {
        applied.remove()
        sources.remove(applied.id)
    }

    private fun removeLayer(applied: AppliedLayer) {
        applied.installation.remove()
        layers.remove(applied.definition.id)
    }

    /**
     * Relies on equality of image definitions, so an unchanged image is not sent again.
     */
    private fun syncImages(style: StyleBinding, desired: List<StyleImageDefinition>) {
        val desiredById = desired.associateBy { it.id }
        // Remove images that are no longer desired.
        images.keys.toList().forEach { id ->
            if (id !in desiredById) {
                style.removeImage(id)
                style.identity.images.remove(id)
                images.remove(id)
            }
        }
        desired.forEach { definition ->
            val id = definition.id
            if (images[id] != definition) {
                images[id] = null
                style.setImage(definition)
                style.identity.images.remove(id)
                images[id] = definition
            }
        }
    }

    /**
     * With a previous layer, this layer must sit directly above it. For a group's first layer with
     * a follower, the follower must sit directly above it, which a not-yet-inserted follower never
     * does. A lone layer must be the base position itself or sit directly below it.
     */
    private fun List<String>.shouldMoveLayer(
        placement: Placement,
        previousLayerId: String?,
        layerId: String,
        nextDesiredLayerId: String?,
    ): Boolean =
        when {
            previousLayerId != null -> idAbove(previousLayerId) != layerId
            nextDesiredLayerId != null -> idAbove(layerId) != nextDesiredLayerId
            else -> {
                val expectedBefore = beforeLayerId(placement, null)
                expectedBefore != layerId && idAbove(layerId) != expectedBefore
            }
        }

    /**
     * Bottom uses the lowest existing ID, or "" for an empty style, which insertBelow treats as
     * the top.
     */
    private fun List<String>.beforeLayerId(placement: Placement, previousLayerId: String?): String =
        when {
            previousLayerId != null -> idAbove(previousLayerId)
            else ->
                when (placement) {
                    Placement.Top -> ""
                    Placement.Bottom -> firstOrNull().orEmpty()
                    is Placement.Below -> placement.layerId
                }
        }

    /**
     * Returns "" when the ID is topmost, meaning insert at the top, and fails the check when the
     * ID is absent.
     */
    private fun List<String>.idAbove(id: String): String {
        val index = indexOf(id)
        check(index >= 0) { "Layer ID '$id' not found in style" }
        return getOrNull(index + 1).orEmpty()
    }

}
