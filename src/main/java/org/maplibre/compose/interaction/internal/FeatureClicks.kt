package org.maplibre.compose.interaction.internal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import org.maplibre.compose.camera.internal.CameraInputTarget
import org.maplibre.compose.map.MapInteractions
import org.maplibre.compose.map.MapState
import org.maplibre.compose.style.StyleBinding
import org.maplibre.compose.style.StyleSnapshot
import org.maplibre.spatialk.geojson.Position

/** Taps that are told apart: a single tap and a long press. */
public enum class TapFamily { Tap, LongPress }

/** The handlers that a captured tap goes to, in order, until one consumes it. */
public class ClickPath internal constructor(private val handlers: List<(Position) -> Boolean>) {
    /** Hands the tap at [position] along the path; true when a handler consumed it. */
    public fun dispatch(position: Position): Boolean = handlers.any { it(position) }
}

/**
 * Routes map taps to the click handlers of the current interactions, once the declared style
 * revision is loaded in [loadedStyle].
 */
public class FeatureClickDispatcher internal constructor(
    private val state: MapState,
    private val desiredRevision: State<StyleSnapshot?>,
    private val loadedStyle: MutableState<StyleBinding?>,
    private val interactions: State<MapInteractions>,
) {
    public fun hasHandlers(family: TapFamily): Boolean = !state.isClosed && handlers(family).isNotEmpty()

    /** The path of the handlers for [family], taken now so that later changes don't alter it. */
    public fun capture(family: TapFamily): ClickPath =
        ClickPath(if (loadedStyle.value != null && desiredRevision.value != null) handlers(family) else emptyList())

    private fun handlers(family: TapFamily): List<(Position) -> Boolean> =
        listOfNotNull(
            when (family) {
                TapFamily.Tap -> interactions.value.onMapClick
                TapFamily.LongPress -> interactions.value.onMapLongClick
            },
        )
}

/** The input that the map recognizes for one camera target until it is closed. */
internal class RecognizedMapInput(
    val target: CameraInputTarget,
    val captureFeatureTap: (TapFamily) -> ClickPath,
    val hasClickHandlers: (TapFamily) -> Boolean,
    val interactions: () -> MapInteractions,
    val scope: CoroutineScope,
) : AutoCloseable {
    @Volatile private var closed = false

    /** A tap recognized at [position]; its handlers run while the target can take input. */
    fun tap(family: TapFamily, position: Position): Boolean =
        !closed && target.isGestureReady && hasClickHandlers(family) && captureFeatureTap(family).dispatch(position)

    override fun close() {
        closed = true
    }
}
