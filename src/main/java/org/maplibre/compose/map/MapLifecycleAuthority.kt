package org.maplibre.compose.map

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.EmptyCoroutineContext

/** Posts [block] to [dispatcher], or runs it inline when [dispatcher] needs no dispatch. */
internal fun postToMain(
    dispatcher: CoroutineDispatcher,
    guard: MainThreadGuard,
    block: () -> Unit,
) {
    if (dispatcher.isDispatchNeeded(EmptyCoroutineContext)) {
        // The guard runs inside the posted runnable, on the thread that executes block, not the
        // caller's.
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {
            guard.pin()
            block()
        })
    } else {
        guard.requireMain()
        block()
    }
}
