/*
 * Supplies the call's Android-side services: the foreground service, the monotonic and wall
 * clocks, camera capability checks, the sound renderer and the reaction timing and catalogue. Each
 * method stands alone and shares no state beyond the context.
 */
package io.element.android.call.impl

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.SystemClock

import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.impl.audio.CallSoundEffectRenderer
import io.element.android.call.impl.audio.DefaultCallSoundEffectRenderer
import io.element.android.call.impl.rtc.coreReactionCatalogue
import io.element.android.call.impl.services.ElementCallForegroundService

import java.util.concurrent.CancellationException

import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import timber.log.Timber

/**
 * [ElementCallPlatform] backed by the Android framework: it hosts the call's foreground service,
 * clocks, camera capabilities and sound effects.
 */
public class DefaultElementCallPlatform(private val context: Context) : ElementCallPlatform {

    /**
     * Monotonic, and it keeps counting through deep sleep, so differences stay valid across device
     * sleep.
     */
    override fun elapsedRealtimeMs(): Long = SystemClock.elapsedRealtime()

    override fun currentTimeMs(): Long = System.currentTimeMillis()

    override fun startForegroundService(isProjecting: Boolean) {
        ElementCallForegroundService.start(context, isProjecting)
    }

    override fun stopForegroundService() {
        ElementCallForegroundService.stop(context)
    }

    override fun isCameraSwitchAvailable(): Boolean {
        // A missing camera service counts as no switch available.
        val cameraManager = context.getSystemService(CameraManager::class.java) ?: return false
        // Treat a failure to read the camera set as "no cameras".
        val facings = try {
            cameraManager.cameraIdList
                .mapNotNull { cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) }
                .toSet()
        } catch (e: CancellationException) {
            // Rethrown so a cancellation is not swallowed as a camera-read failure.
            throw e
        } catch (e: Exception) {
            emptySet()
        }
        // Switching needs both a front and a back lens; two lenses facing the same way give false.
        return CameraCharacteristics.LENS_FACING_FRONT in facings &&
            CameraCharacteristics.LENS_FACING_BACK in facings
    }

    override fun createCallSoundEffectRenderer(volume: Float): CallSoundEffectRenderer =
        DefaultCallSoundEffectRenderer(context, volume)

    /**
     * until is exclusive, so adding 1 makes the maximum spread itself reachable, and 0 is included
     * too.
     */
    override fun reactionSpread(): Duration = Random.nextLong(
        from = 0,
        until = MAXIMUM_REACTION_SPREAD.inWholeMilliseconds + 1,
    ).toDuration(DurationUnit.MILLISECONDS)

    /**
     * Any exception or linkage error yields an empty catalogue, which is logged.
     */
    override fun reactionCatalogue(): List<MatrixRtcReactionKind> = try {
        coreReactionCatalogue()
    } catch (error: Exception) {
        Timber.e(error, "ElementCall: no reaction catalogue from the core")
        emptyList()
    } catch (error: LinkageError) {
        // A missing native binding resolves to no reactions rather than a crash.
        Timber.e(error, "ElementCall: no reaction catalogue from the core")
        emptyList()
    }
}
