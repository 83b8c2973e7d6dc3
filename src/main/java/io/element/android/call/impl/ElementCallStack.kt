package io.element.android.call.impl

import android.content.Context
import io.element.android.call.api.ElementCallController
import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.ElementCallLifecycleListener
import io.element.android.call.api.ElementCallOptions
import io.element.android.call.api.ElementCallRoomContextProvider
import io.element.android.call.api.NoOpElementCallLifecycleListener
import io.element.android.call.api.NoOpElementCallRoomContextProvider
import io.element.android.call.api.analytics.ElementCallAnalytics
import io.element.android.call.api.analytics.NoOpElementCallAnalytics
import io.element.android.call.api.rtc.MatrixRtcClient
import io.element.android.call.impl.audio.DefaultAudioFocus
import io.element.android.call.impl.audio.DefaultCallAudioDeviceController

/**
 * The call feature of one session: its [controller] over [rtcClient], with this device's platform,
 * audio routing and stored preferences. It is in [ElementCallStackRegistry] from its creation
 * until it is closed, so process-wide code, such as the call's foreground service, finds the
 * running call.
 */
class ElementCallStack(
    context: Context,
    rtcClient: MatrixRtcClient,
    val options: ElementCallOptions = ElementCallOptions(),
    lifecycleListener: ElementCallLifecycleListener = NoOpElementCallLifecycleListener,
    roomContextProvider: ElementCallRoomContextProvider = NoOpElementCallRoomContextProvider,
    analytics: ElementCallAnalytics = NoOpElementCallAnalytics,
    dispatchers: ElementCallDispatchers = ElementCallDispatchers.Default,
) : AutoCloseable {
    private val defaultController = DefaultElementCallController(
        rtcClient = rtcClient,
        platform = DefaultElementCallPlatform(context),
        storedPreferences = StoredElementCallPreferences(DefaultElementCallPreferencesStore(context)),
        options = options,
        lifecycleListener = lifecycleListener,
        roomContextProvider = roomContextProvider,
        analytics = analytics,
        audioDeviceController = DefaultCallAudioDeviceController(context),
        audioFocus = DefaultAudioFocus(context),
        dispatchers = dispatchers,
    )
    val controller: ElementCallController = defaultController

    init {
        ElementCallStackRegistry.register(this)
    }

    /** Ends the running call, if any, and leaves the registry. */
    override fun close() {
        ElementCallStackRegistry.unregister(this)
        defaultController.close()
    }
}
