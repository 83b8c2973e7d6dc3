package io.element.android.features.messages.impl.timeline.di

import dev.zacsweers.metro.Qualifier

/**
 * The room's live timeline.
 */
@Qualifier
annotation class LiveTimeline
