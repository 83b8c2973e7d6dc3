/*
 * Converts a tile reference to and from a byte buffer as three fields laid end to end: id, userId,
 * then hero.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiTileRef: FfiConverterRustBuffer<FfiTileRef> {
  override fun read(buf: ByteBuffer): FfiTileRef {
    return FfiTileRef(
      FfiConverterTypeFfiTileId.read(buf),
      FfiConverterString.read(buf),
      FfiConverterBoolean.read(buf),
      )
  }

  /**
   * The byte count is the plain sum of the three fields' sizes, so it matches exactly what write
   * puts into the buffer.
   */
  override fun allocationSize(value: FfiTileRef) = (
      FfiConverterTypeFfiTileId.allocationSize(value.`id`)
      + FfiConverterString.allocationSize(value.`userId`)
      + FfiConverterBoolean.allocationSize(value.`hero`)
      )

  override fun write(value: FfiTileRef, buf: ByteBuffer) {
      FfiConverterTypeFfiTileId.write(value.`id`, buf)
      FfiConverterString.write(value.`userId`, buf)
      FfiConverterBoolean.write(value.`hero`, buf)
  }
}
