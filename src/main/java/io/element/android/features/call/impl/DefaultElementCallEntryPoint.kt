/*
 * Passes each request to start or join a call straight to the native call entry point. The graph
 * builds it through the nested factory, which gathers five dependencies from providers. The
 * application context and the app coroutine scope arrive under qualifier annotations, so the graph
 * matches them by qualifier and not by type alone.
 */
package io.element.android.features.call.impl

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.call.api.CallData
import io.element.android.features.call.api.ElementCallEntryPoint
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.callnative.api.NativeCallEntryPoint
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.di.annotations.ApplicationContext
import io.element.android.libraries.featureflag.api.FeatureFlagService
import kotlinx.coroutines.CoroutineScope

/**
 * Starts calls on the native call feature, the only one that this slice holds.
 */
@ContributesBinding(AppScope::class)
class DefaultElementCallEntryPoint(
    @ApplicationContext private val context: Context,
    private val activeCallManager: DefaultActiveCallManager,
    private val nativeCallEntryPoint: NativeCallEntryPoint,
    private val featureFlagService: FeatureFlagService,
    @AppCoroutineScope private val coroutineScope: CoroutineScope,
) : ElementCallEntryPoint {
    override fun startCall(callData: CallData) {
        // callData goes on unchanged, so the audio-or-video flag and the start-or-join flag are
        // acted on by the native entry point, not here.
        nativeCallEntryPoint.startCall(callData)
    }

    /** Generated factory: the graph creates DefaultElementCallEntryPoint through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val activeCallManager: Provider<DefaultActiveCallManager>,
        private val nativeCallEntryPoint: Provider<NativeCallEntryPoint>,
        private val featureFlagService: Provider<FeatureFlagService>,
        private val coroutineScope: Provider<CoroutineScope>,
    ) : Factory<DefaultElementCallEntryPoint> {
        /**
         * Calls every provider once, in constructor order, and returns a new instance each time.
         */
        override fun invoke(): DefaultElementCallEntryPoint = newInstance(context(), activeCallManager(), nativeCallEntryPoint(), featureFlagService(), coroutineScope())

        companion object {
            // Only wraps the providers; none is called until invoke runs, so building the factory
            // resolves no dependency.
            @JvmStatic
            fun create(context: Provider<Context>, activeCallManager: Provider<DefaultActiveCallManager>, nativeCallEntryPoint: Provider<NativeCallEntryPoint>, featureFlagService: Provider<FeatureFlagService>, coroutineScope: Provider<CoroutineScope>): Factory<DefaultElementCallEntryPoint> = MetroFactory(context, activeCallManager, nativeCallEntryPoint, featureFlagService, coroutineScope)

            // Calls the constructor directly with values already resolved, for callers that hold
            // instances rather than providers.
            @JvmStatic
            fun newInstance(context: Context, activeCallManager: DefaultActiveCallManager, nativeCallEntryPoint: NativeCallEntryPoint, featureFlagService: FeatureFlagService, coroutineScope: CoroutineScope): DefaultElementCallEntryPoint = DefaultElementCallEntryPoint(context, activeCallManager, nativeCallEntryPoint, featureFlagService, coroutineScope)
        }
    }
}
