/*
 * Writes a nullable FfiLocalState as a tag byte, followed by the value as
 * FfiConverterTypeFfiLocalState encodes it, but only when the value is present.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiLocalState : FfiConverterRustBuffer<FfiLocalState?> {
    override fun read(buf: ByteBuffer): FfiLocalState? {
        // Tag 0 means null; any other tag means a value follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiLocalState.read(buf)
    }

    override fun allocationSize(value: FfiLocalState?): ULong {
        // Null costs only the tag byte, 1 in all.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiLocalState.allocationSize(value)
        }
    }

    override fun write(value: FfiLocalState?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiLocalState.write(value, buf)
        }
    }
}
