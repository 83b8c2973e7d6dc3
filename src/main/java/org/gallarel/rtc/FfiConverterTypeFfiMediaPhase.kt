/*
 * Encodes FfiMediaPhase as a 4-byte variant tag, 1 for Connecting and 2 for Connected, with
 * Connected followed by its degraded flag. read switches on the tag, write emits it, and
 * allocationSize counts it as 4 bytes.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

@Suppress("FunctionName")
public object FfiConverterTypeFfiMediaPhase : FfiConverterRustBuffer<FfiMediaPhase> {
  override fun read(buf: ByteBuffer) =
    when(buf.getInt()) {
      1 -> FfiMediaPhase.Connecting
      2 -> FfiMediaPhase.Connected(
        FfiConverterBoolean.read(buf),
        )
      else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

  override fun allocationSize(value: FfiMediaPhase) = when(value) {
    is FfiMediaPhase.Connecting -> 4UL
    is FfiMediaPhase.Connected -> {
      // Add the size for the Int that specifies the variant plus the size needed for all fields
      (
        4UL +
        FfiConverterBoolean.allocationSize(value.degraded)
      )
    }
  }

  override fun write(value: FfiMediaPhase, buf: ByteBuffer) {
    when(value) {
      is FfiMediaPhase.Connecting -> {
        buf.putInt(1)
        Unit
      }
      is FfiMediaPhase.Connected -> {
        buf.putInt(2)
        FfiConverterBoolean.write(value.degraded, buf)
        Unit
      }
    }
  }
}
