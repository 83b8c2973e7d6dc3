package org.gallarel.rustcomponents.sdk

/**
 * Hears of dehydrated device events.
 */
interface DehydratedDeviceEventListener {
    companion object
}

object FfiConverterTypeDehydratedDeviceEventListener : FfiConverterCallbackInterface<DehydratedDeviceEventListener>()
