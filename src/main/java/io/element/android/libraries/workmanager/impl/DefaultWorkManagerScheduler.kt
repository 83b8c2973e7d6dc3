/*
 * Binds WorkManagerScheduler in the app graph to one scheduler that holds the WorkManager and the
 * SessionObserver. The nested MetroFactory is how the graph builds it: it reads both providers and
 * passes their values to the constructor.
 */
package io.element.android.libraries.workmanager.impl

import androidx.work.WorkManager
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.sessionstorage.api.observer.SessionObserver
import io.element.android.libraries.workmanager.api.WorkManagerScheduler

/**
 * ContributesBinding makes this class the graph's WorkManagerScheduler, and SingleIn(AppScope)
 * keeps one instance per app graph.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultWorkManagerScheduler(
    private val workManager: WorkManager,
    private val sessionObserver: SessionObserver,
) : WorkManagerScheduler {
    /** Generated factory: the graph creates DefaultWorkManagerScheduler through it. */
    class MetroFactory private constructor(
        private val workManager: Provider<WorkManager>,
        private val sessionObserver: Provider<out SessionObserver>,
    ) : Factory<DefaultWorkManagerScheduler> {
        /**
         * Resolving the SessionObserver provider may be what first creates DefaultSessionObserver,
         * whose init starts watching the session store.
         */
        override fun invoke(): DefaultWorkManagerScheduler = newInstance(workManager(), sessionObserver())

        companion object {
            // With Provider<out SessionObserver>, the graph can pass a provider typed to an
            // implementation class, such as DefaultSessionObserver.
            @JvmStatic
            fun create(workManager: Provider<WorkManager>, sessionObserver: Provider<out SessionObserver>): Factory<DefaultWorkManagerScheduler> =
                MetroFactory(workManager, sessionObserver)

            @JvmStatic
            fun newInstance(workManager: WorkManager, sessionObserver: SessionObserver): DefaultWorkManagerScheduler =
                DefaultWorkManagerScheduler(workManager, sessionObserver)
        }
    }
}
