/*
 * Builds a DefaultMediaSender for the injected joined room, letting the caller pick the timeline
 * mode while every sender reuses the same preprocessor and optimization config provider.
 */
package io.element.android.libraries.mediaupload.impl

import dev.zacsweers.metro.ContributesBinding

import io.element.android.libraries.di.RoomScope
import io.element.android.libraries.matrix.api.room.JoinedRoom
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.mediaupload.api.MediaOptimizationConfigProvider
import io.element.android.libraries.mediaupload.api.MediaPreProcessor
import io.element.android.libraries.mediaupload.api.MediaSender
import io.element.android.libraries.mediaupload.api.MediaSenderFactory

/**
 * Metro binds this as the MediaSenderFactory within RoomScope, so its room comes from that scope.
 */
@ContributesBinding(RoomScope::class)
class DefaultMediaSenderFactory(
    private val preProcessor: MediaPreProcessor,
    private val room: JoinedRoom,
    private val mediaOptimizationConfigProvider: MediaOptimizationConfigProvider,
) : MediaSenderFactory {
    /**
     * Each call returns a new sender; only timelineMode differs between senders from one factory.
     */
    override fun create(timelineMode: Timeline.Mode): MediaSender {
        return DefaultMediaSender(
            preProcessor = preProcessor,
            room = room,
            timelineMode = timelineMode,
            mediaOptimizationConfigProvider = mediaOptimizationConfigProvider,
        )
    }
}
