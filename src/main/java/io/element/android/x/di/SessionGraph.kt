package io.element.android.x.di

import dev.zacsweers.metro.GraphExtension
import dev.zacsweers.metro.Provides
import io.element.android.features.callnative.api.NativeCallHost
import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.libraries.architecture.NodeFactoriesBindings
import io.element.android.libraries.di.SessionScope
import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.sessionstorage.api.SessionStore

/**
 * The graph of one signed-in session, created from the [AppGraph] by [AppGraph.sessionGraphFactory]:
 * what [SessionScope] contributes, with the session's [MatrixClient]. Its node factories are the
 * app's and the session's.
 */
@GraphExtension(SessionScope::class)
interface SessionGraph : NodeFactoriesBindings {
    val matrixClient: MatrixClient

    val nativeCallHost: NativeCallHost

    /** Scans the session's media for what shows it. */
    val contentScannerService: ContentScannerService

    /** The app's stored sessions, whose users the signed-in screens show. */
    val sessionStore: SessionStore

    @GraphExtension.Factory
    fun interface Factory {
        fun create(@Provides matrixClient: MatrixClient): SessionGraph
    }
}
