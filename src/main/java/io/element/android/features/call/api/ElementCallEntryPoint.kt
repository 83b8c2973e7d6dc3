package io.element.android.features.call.api

/**
 * Where the app's screens start a call.
 */
interface ElementCallEntryPoint {
    fun startCall(callData: CallData)
}
