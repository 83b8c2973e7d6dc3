package org.maplibre.compose.map

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.EmptyCoroutineContext

/** Checks that main-thread work runs on the one main thread. */
internal class MainThreadGuard {
    @Volatile private var main: Thread? = null

    /** Takes the calling thread as the main thread. */
    fun pin() {
        main = Thread.currentThread()
    }

    fun requireMain() {
        val pinned = main ?: Thread.currentThread().also { main = it }
        check(pinned === Thread.currentThread()) { "Map callbacks must run on ${pinned.name}, not ${Thread.currentThread().name}" }
    }
}

/**
 * Hands an engine session's callbacks to the main thread and decides whether the engine side may
 * reach the platform map: only while the session is the map that [lifecycle] presents.
 */
internal class MapLifecycleAuthority(
    private val dispatcher: CoroutineDispatcher,
    private val guard: MainThreadGuard,
    private val lifecycle: MapLifecycle,
) {
    /** Posts [block] to the dispatcher, or runs it inline when the dispatcher needs no dispatch. */
    fun postToMain(block: () -> Unit) {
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

    /** Runs [event] when [session] is the presented map; returns whether it ran. */
    fun acceptEnginePlatformAccess(session: MapAdapter, event: () -> Unit): Boolean {
        val accepted = lifecycle.currentAdapter() === session
        if (accepted) event()
        return accepted
    }
}
