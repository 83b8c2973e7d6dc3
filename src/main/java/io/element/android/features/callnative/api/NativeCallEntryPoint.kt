/*
 * Declares one operation that receives a CallData to start a call.
 */
package io.element.android.features.callnative.api

import io.element.android.features.call.api.CallData

interface NativeCallEntryPoint {
    fun startCall(callData: CallData)
}
