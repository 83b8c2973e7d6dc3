/*
 * Keeps one ElementCallStack per Matrix session in a map held by a state flow, and hands out each
 * stack's call controller. getOrBuild is the only writer. Under a mutex it returns the stored
 * controller, or it restores the session's client, wraps a backend from matrixRtcBackendFactory in
 * a RustMatrixRtcClient, builds the stack and publishes the larger map. controller lets callers
 * watch a session's controller appear, and withRunningCall picks a controller that has a call in
 * progress. Nothing here removes a stack, so a built one stays for the life of this app-scope
 * instance.
 */
package io.element.android.features.callnative.impl

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.call.api.ElementCallController
import io.element.android.call.api.analytics.ElementCallAnalytics
import io.element.android.call.impl.ElementCallStack
import io.element.android.call.impl.rtc.RustMatrixRtcClient
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.call.impl.utils.DefaultCurrentCallService
import io.element.android.features.callnative.api.MatrixRtcBackendFactory
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.featureflag.api.FeatureFlagService
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.preferences.api.store.AppPreferencesStore
import io.element.android.services.appnavstate.api.AppForegroundStateService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * One call stack a session, built on first use over the session's client: its MatrixRTC backend
 * reaches the homeserver through that client.
 */
@SingleIn(AppScope::class)
@ContributesBinding(AppScope::class)
class DefaultElementCallControllers(
    @ApplicationContext private val context: Context,
    private val matrixSessionCache: MatrixSessionCache,
    private val matrixRtcBackendFactory: MatrixRtcBackendFactory,
    private val currentCallService: DefaultCurrentCallService,
    private val activeCallManager: DefaultActiveCallManager,
    private val appForegroundStateService: AppForegroundStateService,
    private val appPreferencesStore: AppPreferencesStore,
    private val featureFlagService: FeatureFlagService,
    private val analytics: ElementCallAnalytics,
) : ElementCallControllers {
    /**
     * Each build replaces the whole map and never changes it in place, so every collector of
     * controller sees a consistent snapshot and gets a new value.
     */
    private val stacks = MutableStateFlow<Map<SessionId, ElementCallStack>>(emptyMap())
    /**
     * Serialises getOrBuild. Without it, two callers for the same session could both miss the map
     * and build two stacks, and the later one would overwrite the first.
     */
    private val buildMutex = Mutex()

    /**
     * Emits null until the session's stack is built. distinctUntilChanged drops repeats caused by
     * other sessions: when session B's stack is added, session A's collectors would otherwise
     * receive A's same controller again.
     */
    override fun controller(sessionId: SessionId): Flow<ElementCallController?> =
        stacks.map { it[sessionId]?.controller }.distinctUntilChanged()

    /**
     * A failed restore is not remembered, so the next call tries again. The lock is held through
     * the restore, so a slow restore also delays builds for every other session.
     */
    override suspend fun getOrBuild(sessionId: SessionId): ElementCallController? = buildMutex.withLock {
        // Returning from inside withLock still releases the lock.
        stacks.value[sessionId]?.let { return it.controller }
        val client = matrixSessionCache.getOrRestore(sessionId).getOrElse {
            Timber.w(it, "NativeCall: the session's client cannot be restored, no call controller")
            return null
        }
        val stack = ElementCallStack(
            context = context,
            rtcClient = RustMatrixRtcClient(matrixRtcBackendFactory.create(client), context),
            analytics = analytics,
        )
        // The map is published before the lock is released, so a caller waiting on the mutex finds
        // this stack instead of building another.
        stacks.update { it + (sessionId to stack) }
        stack.controller
    }

    /**
     * Reads the current snapshot without the lock. A controller counts as running when its state
     * is non-null. If several are running, the one built first wins, because the map made by +
     * keeps insertion order.
     */
    override fun withRunningCall(): ElementCallController? =
        stacks.value.values.firstOrNull { it.controller.state.value != null }?.controller

    /** Generated factory: the graph creates DefaultElementCallControllers through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val matrixSessionCache: Provider<MatrixSessionCache>,
        private val matrixRtcBackendFactory: Provider<MatrixRtcBackendFactory>,
        private val currentCallService: Provider<DefaultCurrentCallService>,
        private val activeCallManager: Provider<DefaultActiveCallManager>,
        private val appForegroundStateService: Provider<AppForegroundStateService>,
        private val appPreferencesStore: Provider<AppPreferencesStore>,
        private val featureFlagService: Provider<FeatureFlagService>,
        private val analytics: Provider<ElementCallAnalytics>,
    ) : Factory<DefaultElementCallControllers> {
        /**
         * Resolves all nine providers on each call and builds a new instance from them.
         */
        override fun invoke(): DefaultElementCallControllers = newInstance(context(), matrixSessionCache(), matrixRtcBackendFactory(), currentCallService(), activeCallManager(), appForegroundStateService(), appPreferencesStore(), featureFlagService(), analytics())

        companion object {
            @JvmStatic
            fun create(context: Provider<Context>, matrixSessionCache: Provider<MatrixSessionCache>, matrixRtcBackendFactory: Provider<MatrixRtcBackendFactory>, currentCallService: Provider<DefaultCurrentCallService>, activeCallManager: Provider<DefaultActiveCallManager>, appForegroundStateService: Provider<AppForegroundStateService>, appPreferencesStore: Provider<AppPreferencesStore>, featureFlagService: Provider<FeatureFlagService>, analytics: Provider<ElementCallAnalytics>): Factory<DefaultElementCallControllers> = MetroFactory(context, matrixSessionCache, matrixRtcBackendFactory, currentCallService, activeCallManager, appForegroundStateService, appPreferencesStore, featureFlagService, analytics)

            @JvmStatic
            fun newInstance(context: Context, matrixSessionCache: MatrixSessionCache, matrixRtcBackendFactory: MatrixRtcBackendFactory, currentCallService: DefaultCurrentCallService, activeCallManager: DefaultActiveCallManager, appForegroundStateService: AppForegroundStateService, appPreferencesStore: AppPreferencesStore, featureFlagService: FeatureFlagService, analytics: ElementCallAnalytics): DefaultElementCallControllers = DefaultElementCallControllers(context, matrixSessionCache, matrixRtcBackendFactory, currentCallService, activeCallManager, appForegroundStateService, appPreferencesStore, featureFlagService, analytics)
        }
    }
}
