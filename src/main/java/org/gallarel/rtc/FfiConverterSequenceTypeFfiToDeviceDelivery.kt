/*
 * Moves lists of FfiToDeviceDelivery across a byte buffer as count-then-elements, handing every
 * element to FfiConverterTypeFfiToDeviceDelivery for reading, sizing and writing.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiToDeviceDelivery: FfiConverterRustBuffer<List<FfiToDeviceDelivery>> {
    override fun read(buf: ByteBuffer): List<FfiToDeviceDelivery> {
        val len = buf.getInt()
        return List<FfiToDeviceDelivery>(len) {
            FfiConverterTypeFfiToDeviceDelivery.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiToDeviceDelivery>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiToDeviceDelivery.allocationSize(it) }.sum()
        // For three deliveries of 10, 20 and 30 bytes, the total is 4 + 60 = 64.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiToDeviceDelivery>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiToDeviceDelivery.write(it, buf)
        }
    }
}
