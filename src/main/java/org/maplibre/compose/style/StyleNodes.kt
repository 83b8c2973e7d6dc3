package org.maplibre.compose.style

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.CoroutineScope

/** The font scale that the style composition renders text with. */
internal val LocalStyleFontScale = staticCompositionLocalOf { 1f }

/** A node of the style composition: what it adds to the style snapshot. */
internal interface MapNode {
    fun contribute(snapshot: StyleSnapshotBuilder) {}
}

internal class StyleSnapshotBuilder {
    val sources = ArrayList<SourceDefinition>()
    val layers = ArrayList<StyleSnapshot.Layer>()
    val images = ArrayList<StyleImageDefinition>()
    var fontScale: Float? = null
    var animatorDurationScale = 1f
}

/** Carries the environment (font scale, animator duration scale) into the snapshot. */
internal class StyleEnvironmentNode : MapNode {
    private var fontScale: Float? = null
    private var animatorDurationScale = 1f

    fun setFontScale(value: Float) {
        fontScale = value
    }

    fun setAnimatorDurationScale(value: Float) {
        animatorDurationScale = value
    }

    override fun contribute(snapshot: StyleSnapshotBuilder) {
        snapshot.fontScale = fontScale
        snapshot.animatorDurationScale = animatorDurationScale
    }
}

/**
 * The root of one style composition for [style]: after each applied change it publishes the
 * snapshot of its children, in their order, until it is closed. [replaceableSourceIds] and
 * [replaceableLayerIds] are the ids declared before, which the new snapshot may replace.
 */
internal class StyleNode(
    val style: StyleBinding,
    val scope: CoroutineScope,
    val replaceableSourceIds: Set<String>,
    val replaceableLayerIds: Set<String>,
    private val publish: (StyleSnapshot) -> Unit,
) : MapNode {
    val children = ArrayList<MapNode>()

    @Volatile private var closed = false

    fun commit() {
        if (closed) return
        val builder = StyleSnapshotBuilder()
        children.forEach { it.contribute(builder) }
        publish(StyleSnapshot(builder.sources, builder.layers, builder.images, builder.fontScale, builder.animatorDurationScale))
    }

    fun close() {
        closed = true
    }
}

/** Applies the style composition's changes to the children of its [StyleNode]. */
internal class MapNodeApplier(private val styleRoot: StyleNode) : AbstractApplier<MapNode>(styleRoot) {
    override fun insertTopDown(index: Int, instance: MapNode) {
        styleRoot.children.add(index, instance)
    }

    override fun insertBottomUp(index: Int, instance: MapNode) = Unit

    override fun remove(index: Int, count: Int) {
        styleRoot.children.remove(index, count)
    }

    override fun move(from: Int, to: Int, count: Int) {
        styleRoot.children.move(from, to, count)
    }

    override fun onClear() {
        styleRoot.children.clear()
    }

    override fun onEndChanges() {
        styleRoot.commit()
    }
}
