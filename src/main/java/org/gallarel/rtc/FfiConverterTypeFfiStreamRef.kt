/*
 * Serializes FfiStreamRef as its memberId string followed by its FfiStreamKind tag, handing each
 * field to that field's own converter. read must consume fields in the same order that write emits
 * them.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiStreamRef: FfiConverterRustBuffer<FfiStreamRef> {
    override fun read(buf: ByteBuffer): FfiStreamRef {
        return FfiStreamRef(
            FfiConverterString.read(buf),
            FfiConverterTypeFfiStreamKind.read(buf),
        )
    }

    override fun allocationSize(value: FfiStreamRef) = (
            FfiConverterString.allocationSize(value.`memberId`) +
            FfiConverterTypeFfiStreamKind.allocationSize(value.`kind`)
    )

    override fun write(value: FfiStreamRef, buf: ByteBuffer) {
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterTypeFfiStreamKind.write(value.`kind`, buf)
    }
}
