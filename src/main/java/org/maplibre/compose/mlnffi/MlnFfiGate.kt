/*
 * One-shot gate over a single-count latch: open() releases it for good, awaitUntilOpen blocks
 * until then regardless of interrupts, and await reports whether it opened within the timeout.
 */
package org.maplibre.compose.mlnffi

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** One-shot gate; once opened it stays open. */
internal class MlnFfiGate {
    private val latch = CountDownLatch(1)

    fun open() {
        latch.countDown()
    }

    fun awaitUntilOpen() {
        var interrupted = false
        while (true) {
            try {
                latch.await()
                break
            } catch (_: InterruptedException) {
                interrupted = true
            }
        }
        // Restores the swallowed interrupt so callers still see it after the wait.
        if (interrupted) Thread.currentThread().interrupt()
    }

    fun await(timeoutMillis: Long): Boolean =
        try {
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS)
        } catch (_: InterruptedException) {
            Thread.currentThread().interrupt()
            // On interrupt, reports whether the gate is already open rather than failing.
            latch.count == 0L
        }
}
