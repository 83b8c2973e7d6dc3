/*
 * Starts a call in the background once the controller for the call's session is available, and
 * gives up with a warning if the controller cannot be had within a fixed wait. startCall returns
 * at once, and the launched coroutine does the lookup and hands the call on. The nested factory
 * builds the class from providers, which it resolves only when an instance is requested.
 */
package io.element.android.features.callnative.impl

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.call.api.ElementCallData
import io.element.android.features.call.api.CallData
import io.element.android.features.callnative.api.NativeCallEntryPoint
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.di.annotations.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import io.element.android.call.api.rtc.id.RoomId as CallRoomId

/**
 * Upper bound on how long startCall waits for getOrBuild. If building the controller takes longer
 * than these 5 seconds, the lookup is cancelled and the call is dropped.
 */
internal val CALL_STATE_TIMEOUT: Duration = 5.toDuration(DurationUnit.SECONDS)

/**
 * Starts a call on the controller of the call's session, built on first use. The call starts
 * maximized, so the call overlay over the app opens the call screen.
 */
@ContributesBinding(AppScope::class)
class DefaultNativeCallEntryPoint(
    @ApplicationContext private val context: Context,
    private val controllers: ElementCallControllers,
    @AppCoroutineScope private val coroutineScope: CoroutineScope,
) : NativeCallEntryPoint {
    override fun startCall(callData: CallData) {
        // Runs on the injected scope, so the caller does not wait for the controller lookup. The
        // Main dispatcher makes the controller's startCall run on the main thread.
        coroutineScope.launch(Dispatchers.Main) {
            // A null result here has two causes: the 5-second timeout ran out and cancelled
            // getOrBuild, or getOrBuild itself returned null. Both lead to the same branch below.
            val controller = withTimeoutOrNull(CALL_STATE_TIMEOUT) { controllers.getOrBuild(callData.sessionId) }
            if (controller == null) {
                Timber.w("NativeCall: no call controller for the session, the call in ${callData.roomId.value} is not started")
                return@launch
            }
            // Only the room id, the audio flag and the starting flag go into ElementCallData. The
            // session id serves only to pick the controller. The room id crosses between the two
            // id types through its string value.
            controller.startCall(
                ElementCallData(
                    roomId = CallRoomId(callData.roomId.value),
                    isAudioCall = callData.isAudioCall,
                    isStartingCall = callData.isStartingCall,
                )
            )
        }
    }

    /** Generated factory: the graph creates DefaultNativeCallEntryPoint through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val controllers: Provider<ElementCallControllers>,
        private val coroutineScope: Provider<CoroutineScope>,
    ) : Factory<DefaultNativeCallEntryPoint> {
        /**
         * Each call resolves all three providers anew and returns a new instance.
         */
        override fun invoke(): DefaultNativeCallEntryPoint = newInstance(context(), controllers(), coroutineScope())

        companion object {
            // Keeps the providers without resolving them. Resolution is put off until invoke.
            @JvmStatic
            fun create(context: Provider<Context>, controllers: Provider<ElementCallControllers>, coroutineScope: Provider<CoroutineScope>): Factory<DefaultNativeCallEntryPoint> = MetroFactory(context, controllers, coroutineScope)

            // Passes the values straight to the constructor, with no providers involved.
            @JvmStatic
            fun newInstance(context: Context, controllers: ElementCallControllers, coroutineScope: CoroutineScope): DefaultNativeCallEntryPoint = DefaultNativeCallEntryPoint(context, controllers, coroutineScope)
        }
    }
}
