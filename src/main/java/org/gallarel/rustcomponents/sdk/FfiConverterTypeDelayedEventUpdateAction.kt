/*
 * Maps DelayedEventUpdateAction to a 4-byte int equal to its ordinal plus one, so the first
 * constant is written as 1.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterTypeDelayedEventUpdateAction: FfiConverterRustBuffer<DelayedEventUpdateAction> {
    override fun read(buf: ByteBuffer): DelayedEventUpdateAction {
        return try {
            // A value below 1 or above the constant count falls outside the array and is rethrown
            // as RuntimeException.
            DelayedEventUpdateAction.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: DelayedEventUpdateAction): ULong = 4UL

    override fun write(value: DelayedEventUpdateAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
