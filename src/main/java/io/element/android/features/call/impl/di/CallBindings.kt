package io.element.android.features.call.impl.di

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesTo
import io.element.android.features.call.api.ElementCallEntryPoint

/**
 * What the app graph gives the call feature's callers that it does not create.
 */
@ContributesTo(AppScope::class)
interface CallBindings {
    /** Where a room's screen starts a call; the room screen lies outside this slice. */
    val elementCallEntryPoint: ElementCallEntryPoint
}
