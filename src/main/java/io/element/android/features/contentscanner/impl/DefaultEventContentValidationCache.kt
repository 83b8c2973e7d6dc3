/*
 * Holds one lazily created ContentValidationState per event for the lifetime of a room scope. The
 * type of state depends on whether a content scanner was supplied: a real
 * DefaultContentValidationState when one was, a NoopContentValidationState otherwise.
 */
package io.element.android.features.contentscanner.impl

import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.SingleIn
import io.element.android.libraries.di.RoomScope
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.scanner.ContentScanner
import io.element.android.libraries.matrix.ui.media.contentvalidation.ContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.DefaultContentValidationState
import io.element.android.libraries.matrix.ui.media.contentvalidation.EventContentValidationCache
import io.element.android.libraries.matrix.ui.media.contentvalidation.NoopContentValidationState
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

/**
 * Bound as a single instance per RoomScope, so cached states are shared across callers in the same
 * room.
 */
@ContributesBinding(RoomScope::class)
@SingleIn(RoomScope::class)
class DefaultEventContentValidationCache(
    private val contentScanner: ContentScanner?,
) : EventContentValidationCache {
    private val cache = ConcurrentHashMap<EventId, ContentValidationState>()

    override fun get(eventId: EventId): ContentValidationState {
        // With a ConcurrentMap, getOrPut may run the factory more than once under contention, but
        // only one stored state is returned to all callers.
        return cache.getOrPut(eventId) {
            if (contentScanner != null) {
                DefaultContentValidationState()
            } else {
                // Logged only when a new entry is created for the event, not on every lookup.
                Timber.v("Content scanner is not available, returning NoopContentValidationState for eventId: $eventId")
                NoopContentValidationState()
            }
        }
    }
}
