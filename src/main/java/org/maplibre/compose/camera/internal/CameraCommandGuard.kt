package org.maplibre.compose.camera.internal

/**
 * Validity check for one queued camera command.
 */
internal interface CameraCommandGuard {
    /**
     * The only member without a default; every implementation must supply it.
     */
    val isValid: Boolean

    /**
     * Suspends until this guard may dispatch. The default returns immediately.
     */
    suspend fun awaitDispatchTurn() {}

    /** Invoked after a command dispatched under this guard. */
    fun dispatched() {}
}
