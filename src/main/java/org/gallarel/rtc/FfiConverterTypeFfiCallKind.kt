/*
 * Encodes FfiCallKind as a 4-byte tag, 1 for Group and 2 for Direct, followed by an optional
 * payload. Group carries a notify setting and Direct carries a ring config, each handled by an
 * optional converter.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiCallKind : FfiConverterRustBuffer<FfiCallKind> {
  override fun read(buf: ByteBuffer): FfiCallKind =
      when (buf.getInt()) {
        // Any tag other than 1 or 2 throws.
        1 -> FfiCallKind.Group(FfiConverterOptionalTypeFfiGroupNotify.read(buf))
        2 -> FfiCallKind.Direct(FfiConverterOptionalTypeFfiRingConfig.read(buf))
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
      }

  /**
   * The size is 4 for the tag plus whatever size the optional converter reports for the payload,
   * including when the payload is null.
   */
  override fun allocationSize(value: FfiCallKind): ULong =
      when (value) {
        is FfiCallKind.Group -> (4UL + FfiConverterOptionalTypeFfiGroupNotify.allocationSize(value.`notify`))
        is FfiCallKind.Direct -> (4UL + FfiConverterOptionalTypeFfiRingConfig.allocationSize(value.`ring`))
      }

  override fun write(value: FfiCallKind, buf: ByteBuffer) {
    when (value) {
      is FfiCallKind.Group -> {
        buf.putInt(1)
        FfiConverterOptionalTypeFfiGroupNotify.write(value.`notify`, buf)
      }
      is FfiCallKind.Direct -> {
        buf.putInt(2)
        FfiConverterOptionalTypeFfiRingConfig.write(value.`ring`, buf)
      }
    }
  }
}
