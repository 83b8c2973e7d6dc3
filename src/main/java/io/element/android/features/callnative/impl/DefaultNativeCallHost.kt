/*
 * Wraps the session's app content in the call overlay and binds the overlay to the controller flow
 * for the client's session. The flow is collected as Compose state. Until the flow emits, the
 * overlay gets a null controller.
 */
package io.element.android.features.callnative.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import dev.zacsweers.metro.ContributesBinding

import io.element.android.call.ui.ElementCallOverlay
import io.element.android.features.callnative.api.NativeCallHost
import io.element.android.libraries.di.SessionScope
import io.element.android.libraries.matrix.api.MatrixClient
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.Provider

@ContributesBinding(SessionScope::class)
class DefaultNativeCallHost(
    private val client: MatrixClient,
    private val controllers: ElementCallControllers,
) : NativeCallHost {
    /**
     * Renders the native call overlay on top of [content].
     *
     * The controller is looked up for the current session and re-fetched when the session changes.
     */
    @Composable
    override fun Render(modifier: Modifier, content: @Composable (Modifier) -> Unit) {
        // Read again on every recomposition and used as the remember key below.
        val sessionId = client.sessionId
        // Keying remember on the session id means the same flow is kept across recompositions.
        // Without the key, a new flow would be fetched on every recomposition and its collection
        // restarted. The null initial value covers the time before the first emission.
        val controller by remember(sessionId) { controllers.controller(client.sessionId) }.collectAsState(null)

        ElementCallOverlay(
            controller = controller,
            modifier = modifier,
            style = rememberElementXCallStyle(),
            content = content,
        )
    }

    /** Generated factory: the graph creates DefaultNativeCallHost through it. */
    class MetroFactory private constructor(
        private val client: Provider<MatrixClient>,
        private val controllers: Provider<ElementCallControllers>,
    ) : Factory<DefaultNativeCallHost> {
        /**
         * Resolves both providers on every call, so each invoke yields a new host.
         */
        override fun invoke(): DefaultNativeCallHost = newInstance(client(), controllers())

        companion object {
            // Stores the providers unresolved until invoke.
            @JvmStatic
            fun create(client: Provider<MatrixClient>, controllers: Provider<ElementCallControllers>): Factory<DefaultNativeCallHost> = MetroFactory(client, controllers)

            // Builds the host directly from already-resolved values.
            @JvmStatic
            fun newInstance(client: MatrixClient, controllers: ElementCallControllers): DefaultNativeCallHost = DefaultNativeCallHost(client, controllers)
        }
    }
}
