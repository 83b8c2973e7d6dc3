package org.maplibre.compose.style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalContext
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentCompositionLocalContext
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Read outside a style composition, this throws.
 */
internal val LocalStyleNode = staticCompositionLocalOf<StyleNode> { throw IllegalStateException() }

/**
 * Creates and maintains one style composition for the current [maybeStyle] identity.
 *
 * The returned state updates with the latest committed [StyleSnapshot]. Style revisions that occur
 * while the composition is being applied are conflated and the latest one becomes the next
 * published value.
 *
 * @param content Style composition content.
 * @param maybeStyle The style to compose into, or null.
 * @param replaceableSourceIds Source IDs the style node may replace.
 * @param replaceableLayerIds Layer IDs the style node may replace.
 * @param compositionLocals Parent composition locals passed into the style composition.
 * @param applyRevision Hook called with each new style composition snapshot while the style is
 *   loaded.
 */
@Composable
public fun rememberStyleComposition(
    content: @Composable () -> Unit,
    maybeStyle: StyleBinding?,
    replaceableSourceIds: Set<String> = emptySet(),
    replaceableLayerIds: Set<String> = emptySet(),
    compositionLocals: CompositionLocalContext = currentCompositionLocalContext,
    applyRevision: suspend StyleBinding.(StyleSnapshot) -> Unit = remember { { _ -> } },
): State<StyleSnapshot?> {
    // Keyed like the effect, so a new content or style identity starts again from null until its
    // first snapshot.
    val styleNodeState = remember(content, maybeStyle) { mutableStateOf<StyleSnapshot?>(null) }
    val parentComposition = rememberCompositionContext()
    val scope = rememberCoroutineScope()
    // The effect restarts only on content or style, so later locals and hook changes are read
    // through these updated states.
    val currentLocals by rememberUpdatedState(compositionLocals)
    val currentApplyRevision by rememberUpdatedState(applyRevision)
    DisposableEffect(content, maybeStyle) {
        if (maybeStyle == null) {
            return@DisposableEffect onDispose {}
        }
        val style = maybeStyle
        // An unloaded style gets no composition and the returned state stays null.
        if (!style.isLoaded()) {
            return@DisposableEffect onDispose {}
        }
        // Conflated, so trySend never waits; only the newest snapshot is kept until the installer
        // takes it.
        val revisions = Channel<StyleSnapshot>(Channel.CONFLATED)
        val styleNode =
            StyleNode(
                style = style,
                scope = scope,
                replaceableSourceIds = replaceableSourceIds,
                replaceableLayerIds = replaceableLayerIds,
            ) { styleSnapshot ->
                revisions.trySend(styleSnapshot).getOrThrow()
            }
        // Parented to the caller's composition so style content recomposes with it.
        val composition = Composition(MapNodeApplier(styleNode), parentComposition)

        try {
            composition.setContent {
                CompositionLocalProvider(currentLocals) { StyleContent(styleNode, content) }
            }
        } catch (error: Throwable) {
            // Initial composition may fail synchronously, before the installer collects revisions.
            styleNode.close()
            revisions.cancel()
            composition.dispose()
            throw error
        }

        val installer =
            scope.launch {
                try {
                    for (styleSnapshot in revisions) {
                        // Snapshots that arrive while the style is not loaded are dropped and
                        // neither published nor applied.
                        if (style.isLoaded()) {
                            styleNodeState.value = styleSnapshot
                            currentApplyRevision(style, styleSnapshot)
                        }
                    }
                } finally {
                    // Reached on cancellation or failure of the hook, so the node and composition
                    // never outlive the installer.
                    styleNode.close()
                    revisions.cancel()
                    composition.dispose()
                }
            }
        // Cleanup runs here at once rather than waiting for the cancelled installer to resume; its
        // finally block then repeats the same steps.
        onDispose {
            installer.cancel()
            styleNode.close()
            revisions.cancel()
            composition.dispose()
        }
    }
    return styleNodeState
}

@Composable
internal fun StyleContent(rootNode: StyleNode, content: @Composable () -> Unit) {
    val fontScale = LocalDensity.current.fontScale
    val animatorScale = rootNode.style.animatorDurationScale
    ComposeNode<StyleEnvironmentNode, MapNodeApplier>(
        factory = ::StyleEnvironmentNode,
        update = {
            set(fontScale) { setFontScale(it) }
            set(animatorScale) { setAnimatorDurationScale(it) }
        },
    )
    CompositionLocalProvider(
        LocalStyleNode provides rootNode,
        LocalStyleFontScale provides fontScale,
    ) {
        content()
    }
}
