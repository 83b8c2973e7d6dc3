package org.maplibre.compose.offline

import java.util.concurrent.ConcurrentHashMap
import org.maplibre.compose.logging.MapLog
import org.maplibre.compose.mlnffi.MlnFfiRuntime
import org.maplibre.nativeffi.runtime.OfflineOperationHandle
import org.maplibre.nativeffi.runtime.RuntimeEvent
import org.maplibre.nativeffi.runtime.RuntimeEventPayload
import org.maplibre.nativeffi.runtime.RuntimeEventType
import org.maplibre.nativeffi.runtime.RuntimeHandle

/**
 * The offline work queue on the runtime thread: posts actions, matches each operation's completion
 * event to the handle it registered, and hands every other offline event to [onEvent].
 */
internal class MlnFfiOfflineOperations(
    private val owner: MlnFfiRuntime,
    private val logger: MapLog?,
    private val onEvent: (RuntimeEvent) -> Unit,
) {
    private class Pending(
        val description: String,
        val onComplete: (RuntimeHandle, RuntimeEvent) -> Unit,
        val onDisposed: (Throwable) -> Unit,
    )

    private val pending = ConcurrentHashMap<Long, Pending>()

    @Volatile private var isShutdown = false

    init {
        owner.addEventListener { runtime, event ->
            if (!isShutdown) dispatch(runtime, event)
        }
    }

    /**
     * Posts [action]; false when the queue or the runtime no longer takes work. Once accepted, an
     * action that fails is reported through [onAdoptionFailure], and a cancelled one is skipped.
     */
    fun post(
        action: (RuntimeHandle) -> Unit,
        onAdoptionFailure: (Throwable) -> Unit,
        isCancelled: () -> Boolean = { false },
    ): Boolean {
        if (isShutdown) return false
        return owner.post { runtime ->
            if (isShutdown) {
                onAdoptionFailure(OfflineStorageException("The offline storage is closed"))
            } else if (!isCancelled()) {
                try {
                    action(runtime)
                } catch (error: Exception) {
                    onAdoptionFailure(error)
                }
            }
        }
    }

    fun register(
        description: String,
        handle: OfflineOperationHandle<*>,
        onComplete: (RuntimeHandle, RuntimeEvent) -> Unit,
        onDisposed: (Throwable) -> Unit,
    ) {
        pending[handle.id] = Pending(description, onComplete, onDisposed)
    }

    /** Forgets [handle]: its completion is no longer reported. */
    fun discard(handle: OfflineOperationHandle<*>) {
        pending.remove(handle.id)
    }

    /** Stops taking work and fails every operation still waiting for its completion. */
    fun shutdown() {
        if (isShutdown) return
        isShutdown = true
        pending.keys.toList().forEach { id ->
            pending.remove(id)?.let { it.onDisposed(OfflineStorageException("Cannot ${it.description}: the offline storage is closed")) }
        }
    }

    private fun dispatch(runtime: RuntimeHandle, event: RuntimeEvent) {
        if (event.type == RuntimeEventType.OFFLINE_OPERATION_COMPLETED) {
            val id = (event.payload as? RuntimeEventPayload.OfflineOperationCompleted)?.operationId ?: return
            val operation = pending.remove(id) ?: return
            try {
                operation.onComplete(runtime, event)
            } catch (error: Exception) {
                logger?.e(error) { "Failed to complete: ${operation.description}" }
            }
        } else if (event.map == null) {
            onEvent(event)
        }
    }
}
