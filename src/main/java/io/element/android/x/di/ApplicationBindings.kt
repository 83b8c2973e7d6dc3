package io.element.android.x.di

import io.element.android.features.callnative.api.NativeCallScreenHost

/**
 * What [io.element.android.x.ElementXApplication] reads from the graph, beside the members that
 * [AppGraph.inject] fills.
 */
interface ApplicationBindings {
    /** The host of the call screen, which the application hands the screen on. */
    val nativeCallScreenHost: NativeCallScreenHost
}
