package io.element.android.call.impl

import io.element.android.call.api.rtc.MatrixRtcMediaSession
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.flow.sample
import kotlin.time.Duration.Companion.milliseconds

/**
 * Intermediate levels within each window are dropped, capping state updates at about ten per
 * second.
 */
internal suspend fun DefaultElementCallController.observeAudioLevels(call: MatrixRtcMediaSession) =
    call.audioLevels.sample(100.milliseconds).collect { value ->
        // Audio levels are sampled every 100 ms and stored as an immutable map.
        updateState { it.copy(audioLevels = value.toImmutableMap()) }
    }
