package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * The settings with which dehydrated devices start.
 * No caller in this slice reads its parts, so none cross the boundary.
 */
class StartDehydratedDevicesSettings {
    companion object
}

object FfiConverterTypeStartDehydratedDevicesSettings : FfiConverterRustBuffer<StartDehydratedDevicesSettings> {
    override fun read(buf: ByteBuffer): StartDehydratedDevicesSettings = StartDehydratedDevicesSettings()

    override fun allocationSize(value: StartDehydratedDevicesSettings) = 0UL

    override fun write(value: StartDehydratedDevicesSettings, buf: ByteBuffer) = Unit
}
