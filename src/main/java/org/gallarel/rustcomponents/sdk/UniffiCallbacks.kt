package org.gallarel.rustcomponents.sdk

import com.sun.jna.Callback

/** Called by the native side when a polled future may have made progress. */
internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(data: Long, pollResult: Byte)
}

/** Called by the native side when it drops its last reference to a Kotlin callback object. */
internal interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}
