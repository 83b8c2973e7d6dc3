/*
 * Gathers the five dependencies of DefaultElementClassicConnection: a service binder, the app-wide
 * coroutine scope, the Matrix authentication service, a checker of homeserver login compatibility
 * and coroutine dispatchers. The app graph builds the connection through the nested MetroFactory,
 * which asks each of its five providers for an instance when invoke runs and passes the results to
 * the constructor. @SingleIn makes the graph keep a single connection for the app's life.
 */
package io.element.android.features.login.impl.classic

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.androidutils.service.ServiceBinder
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService
import io.element.android.libraries.matrix.impl.auth.RustHomeServerLoginCompatibilityChecker
import kotlinx.coroutines.CoroutineScope

/**
 * The connection to an older app on the device that could hand over its session; that hand-over
 * lies outside this slice, the graph creates the connection for it.
 */
@Inject
@SingleIn(AppScope::class)
class DefaultElementClassicConnection(
    private val serviceBinder: ServiceBinder,
    @AppCoroutineScope private val coroutineScope: CoroutineScope,
    private val authenticationService: MatrixAuthenticationService,
    private val homeServerLoginCompatibilityChecker: RustHomeServerLoginCompatibilityChecker,
    private val dispatchers: CoroutineDispatchers,
) {
    /** Generated factory: the graph creates DefaultElementClassicConnection through it. */
    class MetroFactory private constructor(
        private val serviceBinder: Provider<ServiceBinder>,
        private val coroutineScope: Provider<CoroutineScope>,
        private val authenticationService: Provider<MatrixAuthenticationService>,
        private val homeServerLoginCompatibilityChecker: Provider<RustHomeServerLoginCompatibilityChecker>,
        private val dispatchers: Provider<CoroutineDispatchers>,
    ) : Factory<DefaultElementClassicConnection> {
        /**
         * Providers are called only here, not when the factory is made, so the dependencies are
         * resolved at the time invoke runs.
         */
        override fun invoke(): DefaultElementClassicConnection =
            newInstance(serviceBinder(), coroutineScope(), authenticationService(), homeServerLoginCompatibilityChecker(), dispatchers())

        companion object {
            // Parameters follow constructor order, and newInstance passes them on by position, so
            // a reordered constructor needs create, newInstance and invoke reordered too.
            @JvmStatic
            fun create(
                serviceBinder: Provider<ServiceBinder>,
                coroutineScope: Provider<CoroutineScope>,
                authenticationService: Provider<MatrixAuthenticationService>,
                homeServerLoginCompatibilityChecker: Provider<RustHomeServerLoginCompatibilityChecker>,
                dispatchers: Provider<CoroutineDispatchers>,
            ): Factory<DefaultElementClassicConnection> =
                MetroFactory(serviceBinder, coroutineScope, authenticationService, homeServerLoginCompatibilityChecker, dispatchers)

            // Builds a new connection on every call. newInstance does no scoping on its own, so
            // callers outside the graph get separate instances.
            @JvmStatic
            fun newInstance(
                serviceBinder: ServiceBinder,
                coroutineScope: CoroutineScope,
                authenticationService: MatrixAuthenticationService,
                homeServerLoginCompatibilityChecker: RustHomeServerLoginCompatibilityChecker,
                dispatchers: CoroutineDispatchers,
            ): DefaultElementClassicConnection =
                DefaultElementClassicConnection(serviceBinder, coroutineScope, authenticationService, homeServerLoginCompatibilityChecker, dispatchers)
        }
    }
}
