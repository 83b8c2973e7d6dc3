package io.element.android.call.ui

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * How long the call has been connected, since [connectedAtElapsedMs] on the monotonic clock, ticking
 * each second; "00:00" until it connects.
 */
@Composable
fun rememberCallDuration(connectedAtElapsedMs: Long?): String {
    var now by remember { mutableLongStateOf(SystemClock.elapsedRealtime()) }
    LaunchedEffect(connectedAtElapsedMs) {
        if (connectedAtElapsedMs == null) return@LaunchedEffect
        while (true) {
            now = SystemClock.elapsedRealtime()
            // Wakes at the next whole second of the call.
            delay(1_000 - (now - connectedAtElapsedMs).mod(1_000L))
        }
    }
    return formatCallDuration(if (connectedAtElapsedMs == null) 0 else now - connectedAtElapsedMs)
}

/** "mm:ss", or "h:mm:ss" from an hour on; a negative duration counts as none. */
internal fun formatCallDuration(elapsedMs: Long): String {
    val seconds = elapsedMs.coerceAtLeast(0) / 1_000
    val hours = seconds / 3_600
    return if (hours > 0) {
        String.format(Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
    } else {
        String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
