package org.maplibre.compose.camera.internal

import org.maplibre.compose.map.CameraInteractions

/** A map that takes camera gestures; [isGestureReady] once it can move. */
internal interface CameraInputTarget {
    val isGestureReady: Boolean
}

/**
 * Decides which camera input may move the map: a gesture takes a [Token], and a newer gesture or
 * a change that turns the gesture off ends the older tokens.
 */
internal class CameraInputAuthority {
    @Volatile var configuration: CameraInteractions = CameraInteractions()
        private set

    @Volatile private var generation = 0L

    inner class Token internal constructor(private val issued: Long, private val isAllowed: (CameraInteractions) -> Boolean) {
        val canExecute: Boolean
            get() = issued == generation && isAllowed(configuration)
    }

    /** A token for a new gesture; earlier tokens can no longer execute. */
    fun begin(isAllowed: (CameraInteractions) -> Boolean = { true }): Token = Token(++generation, isAllowed)

    fun updateConfiguration(configuration: CameraInteractions) {
        this.configuration = configuration
    }
}
