/*
 * Serializes FfiGroupNotify into a ByteBuffer and reads it back by chaining the converters for its
 * four fields in one fixed order. The optional intent, the optional lifetime, the mention list and
 * the room flag are laid end to end, so read only works on bytes that write produced in the same
 * order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiGroupNotify: FfiConverterRustBuffer<FfiGroupNotify> {
    override fun read(buf: ByteBuffer): FfiGroupNotify {
        return FfiGroupNotify(
            intent = FfiConverterOptionalString.read(buf),
            lifetimeMs = FfiConverterOptionalULong.read(buf),
            mentionUserIds = FfiConverterSequenceString.read(buf),
            mentionRoom = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Sums each field's size in the same order that write emits the fields.
     */
    override fun allocationSize(value: FfiGroupNotify) = (
            FfiConverterOptionalString.allocationSize(value.intent) +
            FfiConverterOptionalULong.allocationSize(value.lifetimeMs) +
            FfiConverterSequenceString.allocationSize(value.mentionUserIds) +
            FfiConverterBoolean.allocationSize(value.mentionRoom)
    )

    override fun write(value: FfiGroupNotify, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.intent, buf)
        FfiConverterOptionalULong.write(value.lifetimeMs, buf)
        FfiConverterSequenceString.write(value.mentionUserIds, buf)
        FfiConverterBoolean.write(value.mentionRoom, buf)
    }
}
