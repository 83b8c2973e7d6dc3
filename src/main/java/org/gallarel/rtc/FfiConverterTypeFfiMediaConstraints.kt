/*
 * Converts FfiMediaConstraints to and from a byte buffer as four fields in a fixed order: enabled,
 * visible, detail, then lowBandwidth. read, write and allocationSize each walk that same order, so
 * reordering one of them without the others would shift every later field.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiMediaConstraints : FfiConverterRustBuffer<FfiMediaConstraints> {
  override fun read(buf: ByteBuffer): FfiMediaConstraints {
    return FfiMediaConstraints(
      enabled =
        FfiConverterBoolean.read(buf),
      visible =
        FfiConverterBoolean.read(buf),
      detail =
        FfiConverterTypeFfiVideoDetail.read(buf),
      lowBandwidth =
        FfiConverterBoolean.read(buf),
    )
  }

  /**
   * The size is the sum of each field converter's size, so a buffer sized by it holds exactly what
   * write puts.
   */
  override fun allocationSize(value: FfiMediaConstraints) = (
        FfiConverterBoolean.allocationSize(value.enabled) +
        FfiConverterBoolean.allocationSize(value.visible) +
        FfiConverterTypeFfiVideoDetail.allocationSize(value.detail) +
        FfiConverterBoolean.allocationSize(value.lowBandwidth)
  )

  override fun write(value: FfiMediaConstraints, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.enabled, buf)
        FfiConverterBoolean.write(value.visible, buf)
        FfiConverterTypeFfiVideoDetail.write(value.detail, buf)
        FfiConverterBoolean.write(value.lowBandwidth, buf)
  }
}
