/*
 * Serializes FfiStreamState as its kind, a 4-byte tag from FfiConverterTypeFfiStreamKind, followed
 * by the muted flag. The size is the sum of both field sizes, and read and write keep the same
 * field order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiStreamState: FfiConverterRustBuffer<FfiStreamState> {
    override fun read(buf: ByteBuffer): FfiStreamState {
        return FfiStreamState(
            FfiConverterTypeFfiStreamKind.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: FfiStreamState) = (
            FfiConverterTypeFfiStreamKind.allocationSize(value.`kind`) +
            FfiConverterBoolean.allocationSize(value.`muted`)
    )

    override fun write(value: FfiStreamState, buf: ByteBuffer) {
        FfiConverterTypeFfiStreamKind.write(value.`kind`, buf)
        FfiConverterBoolean.write(value.`muted`, buf)
    }
}
