/*
 * Builds a DefaultMediaSender for whatever client and joined room the caller passes in, so it
 * needs no room of its own and is bound app-wide. Each sender always targets the live timeline.
 */
package io.element.android.libraries.mediaupload.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding

import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.room.JoinedRoom
import io.element.android.libraries.matrix.api.timeline.Timeline
import io.element.android.libraries.mediaupload.api.MediaOptimizationConfigProviderFactory
import io.element.android.libraries.mediaupload.api.MediaPreProcessor
import io.element.android.libraries.mediaupload.api.MediaSender
import io.element.android.libraries.mediaupload.api.MediaSenderRoomFactory

@ContributesBinding(AppScope::class)
class DefaultMediaSenderRoomFactory(
    private val preProcessor: MediaPreProcessor,
    private val mediaOptimizationConfigProviderFactory: MediaOptimizationConfigProviderFactory,
) : MediaSenderRoomFactory {
    /**
     * Each call makes a fresh optimization config provider from the given client, so settings
     * follow that client, while every sender shares this factory's preprocessor.
     */
    override fun create(client: MatrixClient, room: JoinedRoom): MediaSender {
        return DefaultMediaSender(
            preProcessor = preProcessor,
            room = room,
            timelineMode = Timeline.Mode.Live,
            mediaOptimizationConfigProvider = mediaOptimizationConfigProviderFactory.create(client),
        )
    }
}
