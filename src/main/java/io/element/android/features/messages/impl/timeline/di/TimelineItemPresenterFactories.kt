package io.element.android.features.messages.impl.timeline.di

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The presenters of timeline items that hold state of their own, such as a voice message's player;
 * those items lie outside this slice, so it holds none yet.
 */
class TimelineItemPresenterFactories

val LocalTimelineItemPresenterFactories = staticCompositionLocalOf { TimelineItemPresenterFactories() }

fun aFakeTimelineItemPresenterFactories() = TimelineItemPresenterFactories()
