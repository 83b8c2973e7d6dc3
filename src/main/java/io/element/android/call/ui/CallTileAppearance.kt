/*
 * Lists the layouts a call tile can take and gives each a fit value for a given tile.
 */
package io.element.android.call.ui

enum class CallTileAppearance {
    Grid,
    Spotlight,
    Fullscreen,
    FullBleed,
    Floating;

    internal fun fitFor(tile: CallTileData): Float = when (this) {
        Grid -> 0f
        // Only Spotlight looks at the tile: a screen share gets 1, a camera tile 0.5.
        Spotlight -> if (tile.isScreenShare) 1f else 0.5f
        Fullscreen -> 1f
        FullBleed, Floating -> 0f
    }
}
