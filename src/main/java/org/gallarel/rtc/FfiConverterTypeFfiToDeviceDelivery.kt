/*
 * Converts a per-device delivery result: userId and deviceId as strings, then an optional error,
 * always in that fixed order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiToDeviceDelivery: FfiConverterRustBuffer<FfiToDeviceDelivery> {
  override fun read(buf: ByteBuffer): FfiToDeviceDelivery {
    return FfiToDeviceDelivery(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterOptionalString.read(buf),
      )
  }

  override fun allocationSize(value: FfiToDeviceDelivery) = (
      FfiConverterString.allocationSize(value.`userId`)
      + FfiConverterString.allocationSize(value.`deviceId`)
      + FfiConverterOptionalString.allocationSize(value.`error`)
      )

  /**
   * The order here must mirror read. Both strings use the same converter, so a swap would silently
   * exchange userId with deviceId rather than fail.
   */
  override fun write(value: FfiToDeviceDelivery, buf: ByteBuffer) {
      FfiConverterString.write(value.`userId`, buf)
      FfiConverterString.write(value.`deviceId`, buf)
      FfiConverterOptionalString.write(value.`error`, buf)
  }
}
