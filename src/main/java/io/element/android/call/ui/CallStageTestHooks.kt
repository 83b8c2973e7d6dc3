package io.element.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import java.util.concurrent.ConcurrentHashMap

/**
 * Test hooks published to the composition so a harness can observe the stage's state.
 * Defaults to `null`, in which case all consuming code is a no-op.
 */
internal val LocalCallStageTestHooks = staticCompositionLocalOf<CallStageTestHooks?> { null }

/** Mirrors this tile's live state into [CallStageTestHooks.liveIds], removing it when the tile leaves composition. */
@Composable
internal fun ReportLiveToHooks(tileId: String, isLive: Boolean) {
    // With no hooks installed it returns before registering any effect, so tiles cost nothing
    // outside a harness.
    val hooks = LocalCallStageTestHooks.current ?: return
    // Runs after every committed composition, so liveIds follows each change of isLive.
    SideEffect {
        if (isLive) hooks.liveIds.add(tileId) else hooks.liveIds.remove(tileId)
    }
    // Keyed on tileId: a changed id disposes and removes the old entry, as does leaving
    // composition.
    DisposableEffect(tileId) {
        onDispose { hooks.liveIds.remove(tileId) }
    }
}

/** What the stage tells a test harness: [liveIds], the ids of the tiles that are live now. */
class CallStageTestHooks {
    /** Written on the main thread, readable from the harness's. */
    val liveIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
}
