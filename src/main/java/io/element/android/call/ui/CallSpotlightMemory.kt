package io.element.android.call.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import io.element.android.call.api.rtc.MatrixRtcTileId

/**
 * What the stage keeps between its choices of the tile in the spotlight, so that the choice stays
 * put while the tiles change: the arguments of [CallSpotlight.choose], the small call's speaker and
 * the tile that Picture-in-Picture shows. Every field is state, so a change recomposes its readers.
 */
class CallSpotlightMemory(
    shownHeroId: String?,
    lastSpeakerId: String?,
    lastHeroes: List<String>,
    smallCallSpeakerId: String?,
) {
    var shownHeroId by mutableStateOf(shownHeroId)
    var lastSpeakerId by mutableStateOf(lastSpeakerId)
    var lastHeroes by mutableStateOf(lastHeroes)
    var smallCallSpeakerId by mutableStateOf(smallCallSpeakerId)

    /** The tile in the spotlight, which Picture-in-Picture shows; it follows the tiles, so it is not saved. */
    var spotlightId by mutableStateOf<MatrixRtcTileId?>(null)

    companion object {
        @Suppress("UNCHECKED_CAST")
        val Saver: Saver<CallSpotlightMemory, Any> = listSaver(
            save = { listOf(it.shownHeroId, it.lastSpeakerId, ArrayList(it.lastHeroes), it.smallCallSpeakerId) },
            restore = { CallSpotlightMemory(it[0] as String?, it[1] as String?, it[2] as List<String>, it[3] as String?) },
        )
    }
}
