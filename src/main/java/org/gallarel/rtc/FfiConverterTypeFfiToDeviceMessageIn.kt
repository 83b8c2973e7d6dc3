/*
 * Converts an incoming device message as the sender, eventType and contentJson strings, followed
 * by its encryption value. read, write and allocationSize all use that same order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiToDeviceMessageIn: FfiConverterRustBuffer<FfiToDeviceMessageIn> {
  override fun read(buf: ByteBuffer): FfiToDeviceMessageIn {
    // The three string reads are told apart only by position. The order of these arguments must
    // match both the constructor's parameter order and the order that write uses.
    return FfiToDeviceMessageIn(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterTypeFfiEventEncryption.read(buf),
      )
  }

  override fun allocationSize(value: FfiToDeviceMessageIn) = (
      FfiConverterString.allocationSize(value.`sender`)
      + FfiConverterString.allocationSize(value.`eventType`)
      + FfiConverterString.allocationSize(value.`contentJson`)
      + FfiConverterTypeFfiEventEncryption.allocationSize(value.`encryption`)
      )

  override fun write(value: FfiToDeviceMessageIn, buf: ByteBuffer) {
      FfiConverterString.write(value.`sender`, buf)
      FfiConverterString.write(value.`eventType`, buf)
      FfiConverterString.write(value.`contentJson`, buf)
      FfiConverterTypeFfiEventEncryption.write(value.`encryption`, buf)
  }
}
