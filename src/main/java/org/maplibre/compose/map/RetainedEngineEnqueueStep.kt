package org.maplibre.compose.map

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Waits for [previous], runs [step] and completes [done] in every case, also when waiting fails.
 * A failure of [step] is returned as a failed [Result].
 */
internal suspend fun CoroutineScope.retainedEngineEnqueueStep(
    previous: Deferred<*>,
    done: CompletableDeferred<Unit>,
    step: suspend () -> Any?,
): Result<Any?> {
    // done is completed before rethrowing, so anything awaiting done is not left hanging when the
    // wait fails.
    try {
        previous.await()
    } catch (cause: Throwable) {
        done.complete(Unit)
        throw cause
    }

    // runCatching also captures cancellation thrown by step; done still completes.
    val result = runCatching { step() }
    done.complete(Unit)
    return result
}
