package io.element.android.call.ui

/**
 * A plain reference box holding the participant tiles, read at event time rather than observed
 * as Compose state.
 */
internal class TilesRef {
    /**
     * Reassigning this does not recompose anything; readers get whatever list is current when they
     * read.
     */
    var value: List<CallTileData> = emptyList()
}
