/*
 * Converts a message recipient as two strings, userId then deviceId. After read, the buffer
 * position sits just past deviceId, ready for whatever follows.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiToDeviceRecipient: FfiConverterRustBuffer<FfiToDeviceRecipient> {
  override fun read(buf: ByteBuffer): FfiToDeviceRecipient {
    return FfiToDeviceRecipient(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      )
  }

  /**
   * The size is the sum of the two strings' sizes.
   */
  override fun allocationSize(value: FfiToDeviceRecipient) = (
      FfiConverterString.allocationSize(value.`userId`)
      + FfiConverterString.allocationSize(value.`deviceId`)
      )

  override fun write(value: FfiToDeviceRecipient, buf: ByteBuffer) {
      FfiConverterString.write(value.`userId`, buf)
      FfiConverterString.write(value.`deviceId`, buf)
  }
}
