package io.element.android.libraries.pushstore.impl.clientsecret

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Inject
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory

/**
 * Keeps the client secret that each session's pusher is registered with. Graph-only in this slice.
 */
@SingleIn(AppScope::class)
@Inject
class DataStorePushClientSecretStore {
    /** Generated factory: the graph creates DataStorePushClientSecretStore through it. */
    class MetroFactory private constructor() : Factory<DataStorePushClientSecretStore> {
        override fun invoke(): DataStorePushClientSecretStore = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<DataStorePushClientSecretStore> = MetroFactory()

            @JvmStatic
            fun newInstance(): DataStorePushClientSecretStore = DataStorePushClientSecretStore()
        }
    }
}
