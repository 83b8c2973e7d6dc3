package io.element.android.libraries.core.coroutine

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers that classes run their work on, injected so that tests can swap them.
 */
data class CoroutineDispatchers(
    val io: CoroutineDispatcher,
)
