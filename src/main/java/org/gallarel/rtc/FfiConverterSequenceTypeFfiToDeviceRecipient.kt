/*
 * Reads and writes lists of FfiToDeviceRecipient as a 4-byte count followed by the recipients in
 * order, each encoded by the recipient converter.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiToDeviceRecipient: FfiConverterRustBuffer<List<FfiToDeviceRecipient>> {
    override fun read(buf: ByteBuffer): List<FfiToDeviceRecipient> {
        val len = buf.getInt()
        return List<FfiToDeviceRecipient>(len) {
            FfiConverterTypeFfiToDeviceRecipient.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiToDeviceRecipient>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiToDeviceRecipient.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiToDeviceRecipient>, buf: ByteBuffer) {
        // The count goes first so that read knows how many recipients to decode before it reads
        // any of them.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiToDeviceRecipient.write(it, buf)
        }
    }
}
