package io.element.android.libraries.matrix.ui.media.contentvalidation

import androidx.compose.runtime.staticCompositionLocalOf
import io.element.android.libraries.matrix.api.core.EventId

/**
 * The [ContentValidationState] of each event of a room.
 */
interface EventContentValidationCache {
    fun get(eventId: EventId): ContentValidationState
}

/**
 * Holds the given [states]; other events get a [NoopContentValidationState].
 */
class InMemoryEventContentValidationCache(
    private val states: Map<EventId, ContentValidationState> = emptyMap(),
) : EventContentValidationCache {
    override fun get(eventId: EventId): ContentValidationState = states[eventId] ?: NoopContentValidationState()
}

/**
 * The cache that timeline rows read their events' validation states from.
 */
val LocalEventContentValidationState = staticCompositionLocalOf<EventContentValidationCache> { InMemoryEventContentValidationCache() }
