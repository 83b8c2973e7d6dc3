package org.maplibre.compose.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.maplibre.compose.camera.CameraPosition
import org.maplibre.compose.style.BaseStyle
import org.maplibre.compose.util.DpPadding
import org.maplibre.spatialk.geojson.Position
import kotlin.coroutines.EmptyCoroutineContext

/** Returns the dispatcher that delivers MapLibre Native callbacks for this platform. */
public fun platformMainDispatcher(): CoroutineDispatcher =
    try {
        // Touching the immediate dispatcher fails early when no main dispatcher is installed.
        Dispatchers.Main.immediate.also { it.isDispatchNeeded(EmptyCoroutineContext) }
    } catch (error: IllegalStateException) {
        // The original error is kept as the cause.
        throw IllegalStateException(
            "MapLibre Compose needs a main dispatcher to deliver engine callbacks. None is installed. Add the platform's kotlinx-coroutines main dispatcher, or pass mainDispatcher in MapRuntimeOptions.",
            error,
        )
    }

/**
 * Resolves the runtime used by [rememberMapState] when none is given.
 *
 * Outside of [LocalInspectionMode] the shared default runtime is returned. In inspection mode a
 * remembered runtime with a no-op loader and an unconfined main dispatcher is used instead and
 * released when it leaves the composition.
 */
@Composable
private fun defaultMapRuntime(): MapRuntime {
    // The shared runtime is returned as is and is never released here.
    if (!LocalInspectionMode.current) return DefaultMapRuntime.instance
    val inspectionModeRuntime =
        remember {
            // An unconfined dispatcher lets previews run without an installed main dispatcher.
            MapRuntime(null, {}, null, mainDispatcher = UnconfinedMain)
        }
    DisposableEffect(inspectionModeRuntime) {
        onDispose {
            // Only this remembered runtime is released, never the shared one.
            inspectionModeRuntime.release()
        }
    }
    return inspectionModeRuntime
}

/**
 * Remembers a [MapState] for the current composition.
 *
 * @param runtime Engine runtime; defaults to the shared runtime.
 * @param baseStyle Initial base style requirement.
 * @param initialCameraPosition Initial camera position.
 * @param content Composable content of the map.
 * @return Remembered map state for the map runtime.
 */
@Composable
public fun rememberMapState(
    runtime: MapRuntime = defaultMapRuntime(),
    baseStyle: BaseStyle = BaseStyle.demo,
    initialCameraPosition: CameraPosition = CameraPosition(),
    content: @Composable () -> Unit = {},
): MapState {
    // Here `content` may be updated every recomposition (which is not need to cause restarting
    // a `remember` or `rememberSaveable` block). To avoid needless `rememberMapState()` call we
    // instead defer to use State value.
    val latestContent by rememberUpdatedState(content)
    // This lambda is created once and reads the newest content at call time, so the saved state
    // keeps rendering current content without being rebuilt.
    val safeLatestContent = remember<@Composable () -> Unit> { { latestContent.invoke() } }
    val state =
        rememberSaveable(
            runtime, // Restart this block if we now connect the map to a different Maplibre engine
            saver =
                Saver(
                    save = { state ->
                        Array(9) { 0.0 }.apply {
                            // Restore reads these indices back by position, so the layout is
                            // fixed: 0 bearing, 1 longitude, 2 latitude, 3 pitch, 4 zoom, 5 to 8
                            // padding left, top, right and bottom in dp.
                            this[0] = state.cameraPosition.bearing
                            this[1] = state.cameraPosition.center.longitude
                            this[2] = state.cameraPosition.center.latitude
                            this[3] = state.cameraPosition.pitch
                            this[4] = state.cameraPosition.zoom
                            this[5] = state.cameraPosition.padding.left.value.toDouble()
                            this[6] = state.cameraPosition.padding.top.value.toDouble()
                            this[7] = state.cameraPosition.padding.right.value.toDouble()
                            this[8] = state.cameraPosition.padding.bottom.value.toDouble()
                        }.toList()
                    },
                    restore = { saved ->
                        require(saved.size == 9) { "Invalid saved camera position" }
                        runtime.createMapState(
                            baseStyle,
                            CameraPosition(
                                Position(saved[1], saved[2]),
                                saved[4],
                                saved[0],
                                saved[3],
                                DpPadding(
                                    left = saved[5].toFloat().dp,
                                    top = saved[6].toFloat().dp,
                                    right = saved[7].toFloat().dp,
                                    bottom = saved[8].toFloat().dp,
                                ),
                            ),
                            safeLatestContent,
                        ).apply { style.baseStyleDeclared = true }
                    },
                ),
        ) { runtime.createMapState(baseStyle, initialCameraPosition, safeLatestContent).apply { style.baseStyleDeclared = true } }

    // The base style is only read when the state is created; this runs after every composition to
    // apply later changes.
    SideEffect {
        // Update base style if it changes between recompositions
        state.style.updateBaseStyle(baseStyle)
    }

    // Keyed on state, so a state rebuilt for a new runtime releases the old one, and the last one
    // is released on leaving the composition.
    DisposableEffect(state) { onDispose { state.releaseResource() } }

    return state
}
