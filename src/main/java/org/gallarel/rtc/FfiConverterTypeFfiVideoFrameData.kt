/*
 * Serializes a video frame to and from a byte buffer: dimensions, rotation, timestamp, then three
 * planes, each stored as a byte array followed by its stride. read, allocationSize and write walk
 * the same ten fields in the same order, and that shared order is the whole encoded layout.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiVideoFrameData : FfiConverterRustBuffer<FfiVideoFrameData> {
    override fun read(buf: ByteBuffer) = FfiVideoFrameData(
        FfiConverterUInt.read(buf),
        FfiConverterUInt.read(buf),
        FfiConverterTypeFfiVideoRotation.read(buf),
        FfiConverterLong.read(buf),
        FfiConverterByteArray.read(buf),
        FfiConverterUInt.read(buf),
        FfiConverterByteArray.read(buf),
        FfiConverterUInt.read(buf),
        FfiConverterByteArray.read(buf),
        FfiConverterUInt.read(buf),
    )

    /**
     * Sums the encoded size of each field so the buffer can be sized before write, so it must
     * count exactly the fields that write emits.
     */
    override fun allocationSize(value: FfiVideoFrameData) = (
            FfiConverterUInt.allocationSize(value.width) +
            FfiConverterUInt.allocationSize(value.height) +
            FfiConverterTypeFfiVideoRotation.allocationSize(value.rotation) +
            FfiConverterLong.allocationSize(value.timestampUs) +
            FfiConverterByteArray.allocationSize(value.dataY) +
            FfiConverterUInt.allocationSize(value.strideY) +
            FfiConverterByteArray.allocationSize(value.dataU) +
            FfiConverterUInt.allocationSize(value.strideU) +
            FfiConverterByteArray.allocationSize(value.dataV) +
            FfiConverterUInt.allocationSize(value.strideV)
    )

    /**
     * Each plane's bytes come before its stride; changing the order here but not in read would
     * shift every field after it.
     */
    override fun write(value: FfiVideoFrameData, buf: ByteBuffer) {
        FfiConverterUInt.write(value.width, buf)
        FfiConverterUInt.write(value.height, buf)
        FfiConverterTypeFfiVideoRotation.write(value.rotation, buf)
        FfiConverterLong.write(value.timestampUs, buf)
        FfiConverterByteArray.write(value.dataY, buf)
        FfiConverterUInt.write(value.strideY, buf)
        FfiConverterByteArray.write(value.dataU, buf)
        FfiConverterUInt.write(value.strideU, buf)
        FfiConverterByteArray.write(value.dataV, buf)
        FfiConverterUInt.write(value.strideV, buf)
    }
}
