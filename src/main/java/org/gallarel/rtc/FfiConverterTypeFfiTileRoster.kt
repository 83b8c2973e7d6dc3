/*
 * Converts a tile roster as two sequences written back to back, order first and detail second.
 * read must consume them in that same order, because each field is read from wherever the previous
 * one stopped.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiTileRoster: FfiConverterRustBuffer<FfiTileRoster> {
  override fun read(buf: ByteBuffer): FfiTileRoster {
    return FfiTileRoster(
      FfiConverterSequenceTypeFfiTileRef.read(buf),
      FfiConverterSequenceTypeFfiCallTile.read(buf),
      )
  }

  override fun allocationSize(value: FfiTileRoster) = (
      FfiConverterSequenceTypeFfiTileRef.allocationSize(value.`order`)
      + FfiConverterSequenceTypeFfiCallTile.allocationSize(value.`detail`)
      )

  override fun write(value: FfiTileRoster, buf: ByteBuffer) {
      FfiConverterSequenceTypeFfiTileRef.write(value.`order`, buf)
      FfiConverterSequenceTypeFfiCallTile.write(value.`detail`, buf)
  }
}
