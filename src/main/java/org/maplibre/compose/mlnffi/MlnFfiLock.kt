package org.maplibre.compose.mlnffi

import java.util.concurrent.locks.ReentrantLock
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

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

    /** Runs [action] holding the lock. */
    @OptIn(ExperimentalContracts::class)
    inline fun <T> withLock(action: () -> T): T {
        contract { callsInPlace(action, InvocationKind.EXACTLY_ONCE) }
        lock()
        try {
            return action()
        } finally {
            unlock()
        }
    }
}
