/*
 * Moves FfiReactionKind through a byte buffer as three strings, name, emoji and sound, in that
 * order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiReactionKind: FfiConverterRustBuffer<FfiReactionKind> {
    override fun read(buf: ByteBuffer): FfiReactionKind {
        return FfiReactionKind(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: FfiReactionKind) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`emoji`) +
            FfiConverterString.allocationSize(value.`sound`)
    )

    /**
     * All three fields use the same string converter, so swapping two writes would still parse but
     * would put each value in the wrong field on read.
     */
    override fun write(value: FfiReactionKind, buf: ByteBuffer) {
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`emoji`, buf)
            FfiConverterString.write(value.`sound`, buf)
    }
}
