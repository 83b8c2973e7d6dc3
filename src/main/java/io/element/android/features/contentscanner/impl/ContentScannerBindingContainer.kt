/*
 * Tells the session graph how to make its ContentScannerService. A provider function takes the
 * session's client, the app-wide coroutine scope and the dispatchers. A factory resolves those
 * three from providers and calls that function.
 */
package io.element.android.features.contentscanner.impl

import dev.zacsweers.metro.BindingContainer
import dev.zacsweers.metro.ContributesTo
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.Provides
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.di.SessionScope
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.matrix.api.MatrixClient
import kotlinx.coroutines.CoroutineScope

/**
 * The session's [ContentScannerService]: a [DefaultContentScannerService] over the session's
 * content scanner, whose scans outlive the screen that asked for them.
 */
@BindingContainer
@ContributesTo(SessionScope::class)
object ContentScannerBindingContainer {
    /**
     * Scoped to the session, so one service serves the whole session. Only the client's
     * contentScanner is passed on, not the client itself.
     */
    @Provides
    @SingleIn(SessionScope::class)
    fun providesContentScannerService(
        matrixClient: MatrixClient,
        @AppCoroutineScope coroutineScope: CoroutineScope,
        coroutineDispatchers: CoroutineDispatchers,
    ): ContentScannerService = DefaultContentScannerService(matrixClient.contentScanner, coroutineScope, coroutineDispatchers)

    /** Generated factory of [providesContentScannerService]. */
    class ProvidesContentScannerServiceMetroFactory private constructor(
        private val matrixClient: Provider<MatrixClient>,
        private val coroutineScope: Provider<CoroutineScope>,
        private val coroutineDispatchers: Provider<CoroutineDispatchers>,
    ) : Factory<ContentScannerService> {
        // Resolves the three providers each time and goes through providesContentScannerService,
        // so the graph and this factory build the service the same way.
        override fun invoke(): ContentScannerService = providesContentScannerService(matrixClient(), coroutineScope(), coroutineDispatchers())

        companion object {
            @JvmStatic
            fun create(
                matrixClient: Provider<MatrixClient>,
                coroutineScope: Provider<CoroutineScope>,
                coroutineDispatchers: Provider<CoroutineDispatchers>,
            ): Factory<ContentScannerService> = ProvidesContentScannerServiceMetroFactory(matrixClient, coroutineScope, coroutineDispatchers)
        }
    }
}
