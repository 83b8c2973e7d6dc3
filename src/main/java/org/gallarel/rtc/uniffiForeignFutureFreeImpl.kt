/*
 * Frees a foreign future handle, removing its job and cancelling it if it has not completed.
 */
package org.gallarel.rtc

internal object uniffiForeignFutureFreeImpl : UniffiForeignFutureFree {
    override fun callback(handle: Long) {
        val job = uniffiForeignFutureHandleMap.remove(handle)
        if (!job.isCompleted) {
            job.cancel()
        }
    }
}
