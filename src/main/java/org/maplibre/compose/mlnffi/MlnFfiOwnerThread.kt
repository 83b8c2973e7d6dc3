package org.maplibre.compose.mlnffi

/** A daemon thread running [body], with a check for whether the caller is on it. */
internal class MlnFfiOwnerThread(
    name: String,
    body: () -> Unit,
) {
    private val delegate =
        Thread({ body() }, name).apply {
            // A daemon thread does not keep the JVM alive, and this must be set before start.
            isDaemon = true
        }

    fun start() = delegate.start()

    /**
     * Compares by identity with the wrapped thread.
     */
    fun isCurrent(): Boolean = Thread.currentThread() === delegate
}
