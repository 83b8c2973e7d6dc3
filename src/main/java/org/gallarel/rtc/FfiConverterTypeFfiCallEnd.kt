/*
 * Maps the call-end reason to and from a byte buffer using a four-byte tag from 1 to 8. Tags 1
 * through 7 are variants with no data, so they take exactly four bytes. Tag 8, ConnectionClosed,
 * is followed by its loss reason and a message string, each encoded by its own converter. Any
 * unknown tag makes read throw.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiCallEnd : FfiConverterRustBuffer<FfiCallEnd> {
    override fun read(buf: ByteBuffer): FfiCallEnd = when (buf.getInt()) {
        1 -> FfiCallEnd.Left
        2 -> FfiCallEnd.Declined
        3 -> FfiCallEnd.Unanswered
        4 -> FfiCallEnd.RingNotSent
        5 -> FfiCallEnd.OthersLeft
        6 -> FfiCallEnd.Empty
        7 -> FfiCallEnd.SlotClosed
        // The reason is read before the message, matching the order write uses for tag 8.
        8 ->
            FfiCallEnd.ConnectionClosed(
                FfiConverterTypeFfiConnectionLossReason.read(buf),
                FfiConverterString.read(buf),
            )
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

    override fun allocationSize(value: FfiCallEnd) = when (value) {
        is FfiCallEnd.Left -> 4UL
        is FfiCallEnd.Declined -> 4UL
        is FfiCallEnd.Unanswered -> 4UL
        is FfiCallEnd.RingNotSent -> 4UL
        is FfiCallEnd.OthersLeft -> 4UL
        is FfiCallEnd.Empty -> 4UL
        is FfiCallEnd.SlotClosed -> 4UL
        is FfiCallEnd.ConnectionClosed -> {
            // For example, ConnectionClosed needs four tag bytes plus whatever the reason and
            // message converters report, while every other variant is only the four tag bytes.
            4UL + FfiConverterTypeFfiConnectionLossReason.allocationSize(value.`reason`) +
                FfiConverterString.allocationSize(value.`message`)
        }
    }

    override fun write(value: FfiCallEnd, buf: ByteBuffer) {
        // Each tag written here must equal the one read maps back to the same variant, or values
        // will not round-trip.
        when (value) {
            is FfiCallEnd.Left -> {
                buf.putInt(1)
                Unit
            }
            is FfiCallEnd.Declined -> {
                buf.putInt(2)
                Unit
            }
            is FfiCallEnd.Unanswered -> {
                buf.putInt(3)
                Unit
            }
            is FfiCallEnd.RingNotSent -> {
                buf.putInt(4)
                Unit
            }
            is FfiCallEnd.OthersLeft -> {
                buf.putInt(5)
                Unit
            }
            is FfiCallEnd.Empty -> {
                buf.putInt(6)
                Unit
            }
            is FfiCallEnd.SlotClosed -> {
                buf.putInt(7)
                Unit
            }
            is FfiCallEnd.ConnectionClosed -> {
                buf.putInt(8)
                FfiConverterTypeFfiConnectionLossReason.write(value.`reason`, buf)
                FfiConverterString.write(value.`message`, buf)
                Unit
            }
        }
    }
}
