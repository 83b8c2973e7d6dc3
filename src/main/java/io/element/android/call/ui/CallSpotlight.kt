package io.element.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import io.element.android.call.api.ElementCallController
import java.util.WeakHashMap

/**
 * Decides what - if anything - gets the "hero" treatment.
 */
object CallSpotlight {
    sealed interface Choice {
        val tileId: String?

        data class Hero(override val tileId: String) : Choice
        data class Speaker(override val tileId: String) : Choice
        data object None : Choice {
            override val tileId: String? get() = null
        }
    }

    /** At or below this count of remote non-screen-share tiles, no speaker is spotlighted. */
    const val LISTEN_MODE_THRESHOLD = 10

    /**
     * Who gets drawn big, given who's connected right now. Never the local user;
     * the last speaker stays while still present and nobody else is speaking.
     */
    fun choose(
        tiles: List<CallTileData>,
        shownHeroId: String?,
        lastSpeakerId: String?,
        lastHeroes: List<String> = emptyList(),
    ): Choice {
        val remote = tiles.filterNot { it.isLocal }
        val heroes = remote.filter { it.isHero }.map { it.tileId }
        if (heroes.isNotEmpty()) {
            // Still hero? keep. Otherwise take the next still-present hero after the
            // shown one in lastHeroes, else the latest still-present one, else the first.
            val hero = when {
                shownHeroId in heroes -> shownHeroId
                shownHeroId != null && shownHeroId in lastHeroes -> {
                    val remaining = lastHeroes.filter { it in heroes }
                    // Resume after the shown hero in lastHeroes: with lastHeroes [a, b, c], shown
                    // b and heroes [a, c], this picks c. If b was last, the latest still-present
                    // entry is used instead.
                    lastHeroes.drop(lastHeroes.indexOf(shownHeroId) + 1).firstOrNull { it in heroes }
                        ?: remaining.lastOrNull()
                        ?: heroes.first()
                }
                else -> heroes.first()
            }
            // hero is never null here, since every branch yields a string from heroes or
            // lastHeroes.
            return Choice.Hero(checkNotNull(hero))
        }
        val participants = remote.count { !it.isScreenShare }
        // Ten remote non-screen-share tiles give None; an eleventh turns speaker spotlighting on.
        if (participants <= LISTEN_MODE_THRESHOLD) return Choice.None
        val newSpeaker = remote.firstOrNull { !it.isScreenShare && it.isActiveSpeaker }?.tileId
        return when {
            newSpeaker != null -> Choice.Speaker(newSpeaker)
            // The last speaker is checked against every remote tile, screen shares included, and
            // is kept only while no one else is actively speaking.
            lastSpeakerId != null && remote.any { it.tileId == lastSpeakerId } -> Choice.Speaker(lastSpeakerId)
            else -> Choice.None
        }
    }
}

@Composable
fun rememberCallSpotlightMemory(): CallSpotlightMemory {
  return rememberSaveable(saver = CallSpotlightMemory.Saver) {
    CallSpotlightMemory(null, null, emptyList(), null)
  }
}

// One memory per call controller, kept until the controller is collected or forgotten.
private val memories = WeakHashMap<ElementCallController, CallSpotlightMemory>()

/**
 * A composition that already holds this memory keeps it after forgetCallSpotlightMemory. Only a
 * later getOrPut creates a fresh one.
 */
@Composable
fun rememberCallSpotlightMemory(controller: ElementCallController): CallSpotlightMemory =
    remember(controller) { memories.getOrPut(controller) { CallSpotlightMemory(null, null, emptyList(), null) } }

fun forgetCallSpotlightMemory(controller: ElementCallController) {
    memories.remove(controller)
}
