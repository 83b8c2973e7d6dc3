package io.element.android.call.api

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers to use.
 */
data class ElementCallDispatchers(
    /**
     * The IO-only dispatcher.
     */
    val io: CoroutineDispatcher,
    /**
     * The dispatcher for heavy computation.
     */
    val computation: CoroutineDispatcher,
    /**
     * The Main thread dispatcher.
     */
    val main: CoroutineDispatcher,
) {
    companion object {
        /**
         * Uses the standard coroutine dispatchers; Main needs a platform main dispatcher at
         * runtime, so tests should construct their own instance.
         */
        val Default = ElementCallDispatchers(
            io = Dispatchers.IO,
            computation = Dispatchers.Default,
            main = Dispatchers.Main,
        )
    }
}
