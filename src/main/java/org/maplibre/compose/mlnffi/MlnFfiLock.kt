package org.maplibre.compose.mlnffi

import java.util.concurrent.locks.ReentrantLock

/** Small lock wrapper for the global log-callback install state. */
internal class MlnFfiLock {
    /**
     * Reentrant, so one thread may lock again, but it must unlock once per lock.
     */
    private val delegate = ReentrantLock()

    fun lock() {
        delegate.lock()
    }

    fun unlock() {
        delegate.unlock()
    }
}
