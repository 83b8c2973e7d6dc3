package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * How long a room keeps its messages.
 */
data class RoomRetentionPolicy(
    var minLifetime: java.time.Duration?,
    var maxLifetime: java.time.Duration?,
) {
    companion object
}
