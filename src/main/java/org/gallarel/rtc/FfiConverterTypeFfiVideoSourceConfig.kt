/*
 * Serializes FfiVideoSourceConfig as two unsigned ints, width then height, with read and write
 * using the same order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiVideoSourceConfig : FfiConverterRustBuffer<FfiVideoSourceConfig> {
    override fun read(buf: ByteBuffer) = FfiVideoSourceConfig(
        FfiConverterUInt.read(buf),
        FfiConverterUInt.read(buf),
    )

    /**
     * The result sizes the buffer before write, so it must count the same fields that write emits.
     */
    override fun allocationSize(value: FfiVideoSourceConfig) = (
            FfiConverterUInt.allocationSize(value.width) +
            FfiConverterUInt.allocationSize(value.height)
    )

    override fun write(value: FfiVideoSourceConfig, buf: ByteBuffer) {
        FfiConverterUInt.write(value.width, buf)
        FfiConverterUInt.write(value.height, buf)
    }
}
