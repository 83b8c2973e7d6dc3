package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.impl.audio.CallSoundEffectRenderer
import kotlin.time.Duration

/**
 * Platform-specific services used by the Element Call implementation: foreground-service
 * lifecycle, sound-effect renderer, clocks and the reaction catalogue.
 */
interface ElementCallPlatform {
    /**
     * Starts the platform's call foreground service. [isProjecting] tells whether the screen
     * is being shared.
     */
    fun startForegroundService(isProjecting: Boolean = false)

    /**
     * Stops the foreground service started by [startForegroundService].
     */
    fun stopForegroundService()

    /** Whether the device has another camera to switch to. */
    fun isCameraSwitchAvailable(): Boolean

    /**
     * Creates a platform-specific sound-effect renderer playing at [volume] (`0.0..1.0`).
     */
    fun createCallSoundEffectRenderer(volume: Float): CallSoundEffectRenderer

    /**
     * Monotonic millisecond clock.
     */
    fun elapsedRealtimeMs(): Long

    /** Wall-clock epoch milliseconds. */
    fun currentTimeMs(): Long

    /**
     * Reactions offered by the in-call reaction picker.
     */
    fun reactionCatalogue(): List<MatrixRtcReactionKind>

    /**
     * Maximum spread for incoming reaction bursts.
     */
    fun reactionSpread(): Duration
}
