@file:JvmName("MediaCallbackThreadsKt")

package org.gallarel.rtc

import com.sun.jna.CallbackThreadInitializer

/**
 * Called from MatrixRtc.pinCallbackThreads. With no media callbacks it does nothing.
 */
internal fun pinMediaCallbackThreads(initializer: CallbackThreadInitializer) {
    // No media callbacks to pin.
}
