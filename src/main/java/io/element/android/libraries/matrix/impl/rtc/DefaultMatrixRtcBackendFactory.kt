package io.element.android.libraries.matrix.impl.rtc

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.callnative.api.MatrixRtcBackendFactory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.gallarel.rtc.MatrixBackend

/**
 * Backs the call library with the SDK client of the session; each backend keeps its room and
 * to-device subscriptions in a scope of its own.
 */
@ContributesBinding(AppScope::class)
class DefaultMatrixRtcBackendFactory(
    private val dispatchers: CoroutineDispatchers,
) : MatrixRtcBackendFactory {
    override fun create(client: MatrixClient): MatrixBackend =
        SdkMatrixBackend((client as RustMatrixClient).client, CoroutineScope(SupervisorJob() + dispatchers.io), dispatchers)

    /** Generated factory: the graph creates DefaultMatrixRtcBackendFactory through it. */
    class MetroFactory private constructor(
        private val dispatchers: Provider<CoroutineDispatchers>,
    ) : Factory<DefaultMatrixRtcBackendFactory> {
        override fun invoke(): DefaultMatrixRtcBackendFactory = newInstance(dispatchers())

        companion object {
            @JvmStatic
            fun create(dispatchers: Provider<CoroutineDispatchers>): Factory<DefaultMatrixRtcBackendFactory> = MetroFactory(dispatchers)

            @JvmStatic
            fun newInstance(dispatchers: CoroutineDispatchers): DefaultMatrixRtcBackendFactory = DefaultMatrixRtcBackendFactory(dispatchers)
        }
    }
}
