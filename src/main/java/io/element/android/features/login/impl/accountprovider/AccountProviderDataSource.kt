/*
 * Gives the sign-in code one shared holder of the enterprise service, the app preferences store
 * and the app-wide coroutine scope. Its nested MetroFactory asks each provider for an instance
 * when invoke runs. @SingleIn makes the app graph keep that one instance for the app's life.
 */
package io.element.android.features.login.impl.accountprovider

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.enterprise.api.EnterpriseService
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.preferences.api.store.AppPreferencesStore
import kotlinx.coroutines.CoroutineScope

/**
 * The account providers that the sign-in offers; the phone sign-in of this slice uses none, the
 * graph creates it for the screens that lie outside.
 */
@Inject
@SingleIn(AppScope::class)
class AccountProviderDataSource(
    private val enterpriseService: EnterpriseService,
    private val appPreferencesStore: AppPreferencesStore,
    @AppCoroutineScope private val appCoroutineScope: CoroutineScope,
) {
    /** Generated factory: the graph creates AccountProviderDataSource through it. */
    class MetroFactory private constructor(
        private val enterpriseService: Provider<EnterpriseService>,
        private val appPreferencesStore: Provider<AppPreferencesStore>,
        private val appCoroutineScope: Provider<CoroutineScope>,
    ) : Factory<AccountProviderDataSource> {
        /**
         * Arguments go in constructor order. If the constructor's parameters change, this call,
         * create and newInstance must change with them.
         */
        override fun invoke(): AccountProviderDataSource = newInstance(enterpriseService(), appPreferencesStore(), appCoroutineScope())

        companion object {
            // The scope provider stands for the constructor's parameter qualified with
            // @AppCoroutineScope, so it is filled from that qualified binding.
            @JvmStatic
            fun create(
                enterpriseService: Provider<EnterpriseService>,
                appPreferencesStore: Provider<AppPreferencesStore>,
                appCoroutineScope: Provider<CoroutineScope>,
            ): Factory<AccountProviderDataSource> = MetroFactory(enterpriseService, appPreferencesStore, appCoroutineScope)

            @JvmStatic
            fun newInstance(
                enterpriseService: EnterpriseService,
                appPreferencesStore: AppPreferencesStore,
                appCoroutineScope: CoroutineScope,
            ): AccountProviderDataSource = AccountProviderDataSource(enterpriseService, appPreferencesStore, appCoroutineScope)
        }
    }
}
