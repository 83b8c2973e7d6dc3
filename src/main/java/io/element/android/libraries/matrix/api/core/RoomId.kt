package io.element.android.libraries.matrix.api.core

import kotlinx.serialization.Serializable

/**
 * The Matrix id of a room, such as `!room_id:domain`.
 */
@Serializable
@JvmInline
value class RoomId(val value: String)
