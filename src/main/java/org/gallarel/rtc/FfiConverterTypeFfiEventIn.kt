/*
 * Converts FfiEventIn to and from a ByteBuffer by handing each field, in declaration order, to the
 * converter for its type, so the record's bytes are those field encodings back to back. read,
 * allocationSize and write must keep the same field order, because the bytes carry no field names
 * and a swapped pair would shift every later field.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiEventIn: FfiConverterRustBuffer<FfiEventIn> {
    override fun read(buf: ByteBuffer): FfiEventIn {
        return FfiEventIn(
            eventId = FfiConverterString.read(buf),
            sender = FfiConverterString.read(buf),
            eventType = FfiConverterString.read(buf),
            stateKey = FfiConverterOptionalString.read(buf),
            originServerTs = FfiConverterULong.read(buf),
            contentJson = FfiConverterString.read(buf),
            encryption = FfiConverterTypeFfiEventEncryption.read(buf),
        )
    }

    /**
     * The total is the sum of the per-field sizes, taken over exactly the fields that write emits,
     * so a change to one of the three methods needs the same change in the other two.
     */
    override fun allocationSize(value: FfiEventIn) = (
            FfiConverterString.allocationSize(value.eventId) +
            FfiConverterString.allocationSize(value.sender) +
            FfiConverterString.allocationSize(value.eventType) +
            FfiConverterOptionalString.allocationSize(value.stateKey) +
            FfiConverterULong.allocationSize(value.originServerTs) +
            FfiConverterString.allocationSize(value.contentJson) +
            FfiConverterTypeFfiEventEncryption.allocationSize(value.encryption)
    )

    override fun write(value: FfiEventIn, buf: ByteBuffer) {
        FfiConverterString.write(value.eventId, buf)
        FfiConverterString.write(value.sender, buf)
        FfiConverterString.write(value.eventType, buf)
        FfiConverterOptionalString.write(value.stateKey, buf)
        FfiConverterULong.write(value.originServerTs, buf)
        FfiConverterString.write(value.contentJson, buf)
        FfiConverterTypeFfiEventEncryption.write(value.encryption, buf)
    }
}
