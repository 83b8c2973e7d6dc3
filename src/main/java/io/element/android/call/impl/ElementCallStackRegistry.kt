package io.element.android.call.impl

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Process-wide registry of currently-alive Element Call stacks.
 *
 * Callers are responsible for calling [unregister] when a stack is closed.
 */
internal object ElementCallStackRegistry {
    // Safe for concurrent register/unregister and reads.
    private val stacks = CopyOnWriteArrayList<ElementCallStack>()

    fun register(stack: ElementCallStack) {
        // A stack registered twice appears twice, and each unregister removes only one entry.
        stacks.add(stack)
    }

    fun unregister(stack: ElementCallStack) {
        stacks.remove(stack)
    }

    /**
     * The call currently considered active — the most-recently-registered stack whose
     * controller state is non-null (`state.value != null`). Falls back to the most
     * recently registered stack if there is none.
     */
    fun active(): ElementCallStack? {
        // Newest first. A stack with non-null state beats newer ones with null state. If the
        // registry is empty, this returns null.
        val active = stacks.reversed().firstOrNull { it.controller.state.value != null }
        return active ?: stacks.lastOrNull()
    }
}
