/*
 * Coalesces frame requests: request() sets a dirty flag and sends to a conflated channel, so many
 * requests leave one wake pending; callers await wakes, then consume() reads and clears the flag.
 */
package org.maplibre.compose.map

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel

private class MapFrameRequests : AutoCloseable {
    /**
     * Starts true, so the first consume() reports a frame due without any request.
     */
    private val dirty = AtomicBoolean(true)
    private val closed = AtomicBoolean(false)
    private val wakes = Channel<Unit>(Channel.CONFLATED)

    fun request() {
        if (closed.get()) return
        dirty.set(true)
        wakes.trySend(Unit)
    }

    val pending: Boolean
        get() = dirty.get()

    fun consume(): Boolean = dirty.getAndSet(false)

    /**
     * Returns false once close() has closed the channel.
     */
    suspend fun awaitWake(): Boolean = wakes.receiveCatching().isSuccess

    override fun close() {
        closed.set(true)
        dirty.set(false)
        wakes.close()
    }
}
