/*
 * Serializes FfiTileId as its memberId string followed by its FfiTileKind, which is written as a
 * 4-byte ordinal-plus-one tag. read must follow the same order as write.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiTileId: FfiConverterRustBuffer<FfiTileId> {
    override fun read(buf: ByteBuffer): FfiTileId {
        return FfiTileId(
            FfiConverterString.read(buf),
            FfiConverterTypeFfiTileKind.read(buf),
        )
    }

    override fun allocationSize(value: FfiTileId) = (
            FfiConverterString.allocationSize(value.`memberId`) +
            FfiConverterTypeFfiTileKind.allocationSize(value.`kind`)
    )

    override fun write(value: FfiTileId, buf: ByteBuffer) {
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterTypeFfiTileKind.write(value.`kind`, buf)
    }
}
