/*
 * Binds AppNavigationStateService in the app graph to one DefaultAppNavigationStateService. It is
 * built from the AppForegroundStateService and the app-wide coroutine scope. The nested
 * MetroFactory holds a provider for each and passes their values to the constructor.
 */
package io.element.android.services.appnavstate.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.services.appnavstate.api.AppForegroundStateService
import io.element.android.services.appnavstate.api.AppNavigationStateService
import kotlinx.coroutines.CoroutineScope

/**
 * The AppForegroundStateService it receives comes from AppNavStateBindingContainer's provider,
 * which returns an object with no members.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultAppNavigationStateService(
    private val appForegroundStateService: AppForegroundStateService,
    @AppCoroutineScope private val coroutineScope: CoroutineScope,
) : AppNavigationStateService {
    /** Generated factory: the graph creates DefaultAppNavigationStateService through it. */
    class MetroFactory private constructor(
        private val appForegroundStateService: Provider<out AppForegroundStateService>,
        private val coroutineScope: Provider<CoroutineScope>,
    ) : Factory<DefaultAppNavigationStateService> {
        /**
         * Each invoke reads both providers. The scope is the one that the constructor's
         * AppCoroutineScope qualifier selects, the same app scope in which DefaultSessionObserver
         * collects.
         */
        override fun invoke(): DefaultAppNavigationStateService = newInstance(appForegroundStateService(), coroutineScope())

        companion object {
            // With Provider<out AppForegroundStateService>, the graph can pass a provider typed to
            // any implementation, such as the anonymous object of AppNavStateBindingContainer.
            @JvmStatic
            fun create(
                appForegroundStateService: Provider<out AppForegroundStateService>,
                coroutineScope: Provider<CoroutineScope>,
            ): Factory<DefaultAppNavigationStateService> = MetroFactory(appForegroundStateService, coroutineScope)

            // A plain constructor call that invoke also uses, so both ways of building the service
            // give the same result.
            @JvmStatic
            fun newInstance(appForegroundStateService: AppForegroundStateService, coroutineScope: CoroutineScope): DefaultAppNavigationStateService =
                DefaultAppNavigationStateService(appForegroundStateService, coroutineScope)
        }
    }
}
