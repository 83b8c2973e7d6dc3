package io.element.android.features.callnative.impl

import io.element.android.call.api.ElementCallController
import io.element.android.libraries.matrix.api.core.SessionId

import kotlinx.coroutines.flow.Flow

/** Per-session access to [ElementCallController]s. */
interface ElementCallControllers {
    /** Flow of the controller for [sessionId]. */
    fun controller(sessionId: SessionId): Flow<ElementCallController?>

    /** Returns the controller for [sessionId], building it if needed. */
    suspend fun getOrBuild(sessionId: SessionId): ElementCallController?

    /** The controller of the session currently carrying the running call, or null if none. */
    fun withRunningCall(): ElementCallController?
}
