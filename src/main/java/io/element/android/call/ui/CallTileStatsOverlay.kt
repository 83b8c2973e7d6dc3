package io.element.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.call.api.rtc.MatrixRtcFrameEncryptionState
import io.element.android.call.api.rtc.MatrixRtcReceiveStats
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.coroutines.delay
import java.util.Locale

/** How often the overlay samples the frame counter; its frame count is per this interval. */
private const val SAMPLE_INTERVAL_MS = 1_000L

/**
 * Developer overlay on a video tile: the rendered frame rate and size next to the requested size,
 * the video and audio receive stats, the frame encryption state and the media state. The frame
 * counter is sampled once a second.
 */
@Composable
internal fun CallTileStatsOverlay(
    frameCounter: TileFrameCounter,
    receiveStats: MatrixRtcReceiveStats?,
    audioStats: MatrixRtcReceiveStats?,
    frameEncryption: MatrixRtcFrameEncryptionState?,
    requestedWidth: Int,
    requestedHeight: Int,
    mediaState: CallTileMediaState,
    modifier: Modifier = Modifier,
) {
    var sample by remember(frameCounter) { mutableStateOf(FrameSample(0, 0, 0)) }
    LaunchedEffect(frameCounter) {
        while (true) {
            delay(SAMPLE_INTERVAL_MS)
            sample = frameCounter.sample()
        }
    }
    val lines = buildList {
        add("${sample.width}x${sample.height} ${sample.framesPerInterval} fps, asked ${requestedWidth}x$requestedHeight")
        receiveStats?.let {
            add("video ${it.packetsReceived} pkts, ${it.packetsLost} lost, ${it.framesDecoded} dec, ${it.framesDropped} drop")
        }
        audioStats?.let { stats ->
            val concealed = stats.concealedFraction?.let { String.format(Locale.ROOT, "%.1f%%", it * 100) } ?: "-"
            add("audio ${stats.packetsReceived} pkts, ${stats.packetsLost} lost, concealed $concealed")
        }
        frameEncryption?.let { add("e2ee ${it.name}") }
        add("media ${mediaState.name}")
    }
    Column(
        modifier = modifier
            .background(ElementCallTheme.colors.overlayScrim, RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp),
    ) {
        lines.forEach {
            Text(text = it, color = ElementCallTheme.colors.onOverlay, style = ElementCallTheme.typography.bodyXsRegular)
        }
    }
}
