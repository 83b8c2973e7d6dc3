/*
 * Moves FfiRaisedHand through a byte buffer as three strings followed by one ULong, each handled
 * by its own converter with nothing between them.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiRaisedHand: FfiConverterRustBuffer<FfiRaisedHand> {
    override fun read(buf: ByteBuffer): FfiRaisedHand {
        return FfiRaisedHand(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: FfiRaisedHand) = (
            FfiConverterString.allocationSize(value.`memberId`) +
            FfiConverterString.allocationSize(value.`sender`) +
            FfiConverterString.allocationSize(value.`reactionEventId`) +
            FfiConverterULong.allocationSize(value.`raisedAtMs`)
    )

    /**
     * The order memberId, sender, reactionEventId, raisedAtMs must match read. The three strings
     * share one converter, so swapping two of them would still decode but would go unnoticed.
     */
    override fun write(value: FfiRaisedHand, buf: ByteBuffer) {
            FfiConverterString.write(value.`memberId`, buf)
            FfiConverterString.write(value.`sender`, buf)
            FfiConverterString.write(value.`reactionEventId`, buf)
            FfiConverterULong.write(value.`raisedAtMs`, buf)
    }
}
