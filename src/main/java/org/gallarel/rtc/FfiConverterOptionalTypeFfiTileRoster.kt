/*
 * Serializes an optional FfiTileRoster by putting a presence byte before the non-null converter's
 * encoding; read, allocationSize and write must agree on that layout.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeFfiTileRoster : FfiConverterRustBuffer<FfiTileRoster?> {
    override fun read(buf: ByteBuffer): FfiTileRoster? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiTileRoster.read(buf)
    }

    override fun allocationSize(value: FfiTileRoster?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiTileRoster.allocationSize(value)
        }
    }

    /**
     * The tag must be written before the value because read consumes it first.
     */
    override fun write(value: FfiTileRoster?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiTileRoster.write(value, buf)
        }
    }
}
