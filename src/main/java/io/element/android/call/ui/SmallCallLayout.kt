package io.element.android.call.ui

import androidx.compose.ui.geometry.Rect
import kotlin.math.min

/**
 * The stage of a call with at most one other person: the speaker fills the stage and the own tile
 * floats over it in its corner.
 */
object SmallCallLayout {
    /** The floating own tile's width, as a share of the stage's shorter side. */
    private const val FLOATING_WIDTH = 0.3f

    /** Whether [tiles] make a small call: one remote person at most, screen shares aside. */
    fun applies(tiles: List<CallTileData>): Boolean = tiles.count { !it.isLocal && !it.isScreenShare } <= 1

    /** Whether the speaker fills the stage edge to edge: a small call without any screen share. */
    fun isFullBleed(tiles: List<CallTileData>): Boolean = applies(tiles) && tiles.none { it.isScreenShare }

    /**
     * The tile that fills the stage: a remote screen share before the remote person, alone the own
     * tile. Among equal candidates [previousSpeakerId] stays while it is one, so the stage doesn't
     * switch when tiles come and go.
     */
    fun speaker(tiles: List<CallTileData>, previousSpeakerId: String?): String? {
        val remote = tiles.filterNot { it.isLocal }
        val candidates = remote.filter { it.isScreenShare }.ifEmpty { remote }.ifEmpty { tiles }
        return (candidates.firstOrNull { it.tileId == previousSpeakerId } ?: candidates.firstOrNull())?.tileId
    }

    /** The tile that Picture-in-Picture shows: the [speaker]'s. */
    fun pictureInPictureTile(tiles: List<CallTileData>, speaker: String?): CallTileData? =
        tiles.firstOrNull { it.tileId == speaker }

    /**
     * The speaker (the input's spotlight tile, else [speaker]) covers the stage, the own camera
     * tile floats in the input's corner, inside the margin and above the controls, and every other
     * tile (the own screen share, a camera behind its share) is hidden.
     */
    fun compute(input: CallStageLayout.Input): CallStageLayout {
        val m = input.metrics
        val speaker = input.spotlightTileId?.takeIf { id -> input.tiles.any { it.tileId == id } }
            ?: speaker(input.tiles, null)
        val own = input.tiles.firstOrNull { it.isLocal && !it.isScreenShare }?.takeIf { it.tileId != speaker }
        val rects = input.tiles.associateTo(LinkedHashMap()) { it.tileId to Rect(0f, 0f, m.width, m.height) }
        if (own != null) {
            val width = min(m.width, m.height) * FLOATING_WIDTH
            // Upright on a portrait stage, lying on a landscape one.
            val height = if (m.isLandscape) width / m.tileAspect else width * m.tileAspect
            val corner = input.ownTileCorner
            val isLeft = corner == ElementCallOwnTileCorner.TOP_LEFT || corner == ElementCallOwnTileCorner.BOTTOM_LEFT
            val isTop = corner == ElementCallOwnTileCorner.TOP_LEFT || corner == ElementCallOwnTileCorner.TOP_RIGHT
            val left = if (isLeft) m.margin else m.width - m.margin - width
            val top = if (isTop) m.margin else m.height - m.controlsClearance - m.margin - height
            rects[own.tileId] = Rect(left, top, left + width, top + height)
        }
        return CallStageLayout(rects, rects.keys - setOfNotNull(speaker, own?.tileId), m.height).withFullscreen(input)
    }
}
