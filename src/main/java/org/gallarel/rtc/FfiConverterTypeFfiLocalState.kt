/*
 * Encodes the local state as a call tile followed by a boolean screen-sharing flag. Each field is
 * handled by its own converter, in the same order for reading, sizing and writing.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

internal object FfiConverterTypeFfiLocalState : FfiConverterRustBuffer<FfiLocalState> {
    override fun read(buf: ByteBuffer): FfiLocalState {
        return FfiLocalState(
            FfiConverterTypeFfiCallTile.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: FfiLocalState): ULong {
        return (
            FfiConverterTypeFfiCallTile.allocationSize(value.tile) +
                FfiConverterBoolean.allocationSize(value.isScreenSharing)
        )
    }

    override fun write(
        value: FfiLocalState,
        buf: ByteBuffer,
    ) {
        // The tile must come first so that read finds it before the flag.
        FfiConverterTypeFfiCallTile.write(value.tile, buf)
        FfiConverterBoolean.write(value.isScreenSharing, buf)
    }
}
