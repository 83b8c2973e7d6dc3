package io.element.android.libraries.mediaupload.api

import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.room.JoinedRoom
import io.element.android.libraries.matrix.api.timeline.Timeline

/**
 * Sends media to a room's timeline.
 */
interface MediaSender

/**
 * Makes the [MediaSender]s of the room in scope.
 */
interface MediaSenderFactory {
    fun create(timelineMode: Timeline.Mode): MediaSender
}

/**
 * Makes a [MediaSender] for a given client's room.
 */
interface MediaSenderRoomFactory {
    fun create(client: MatrixClient, room: JoinedRoom): MediaSender
}

/**
 * Prepares media for sending.
 */
interface MediaPreProcessor

/**
 * How media are optimized before they are sent.
 */
interface MediaOptimizationConfigProvider

/**
 * Makes the [MediaOptimizationConfigProvider] of a client.
 */
interface MediaOptimizationConfigProviderFactory {
    fun create(client: MatrixClient): MediaOptimizationConfigProvider
}
