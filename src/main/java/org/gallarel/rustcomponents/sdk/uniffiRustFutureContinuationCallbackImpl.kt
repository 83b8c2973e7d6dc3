/*
 * Resumes the continuation stored under the native future's handle with its poll result, removing
 * that handle.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.coroutines.resume

internal object uniffiRustFutureContinuationCallbackImpl : UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
    }
}
