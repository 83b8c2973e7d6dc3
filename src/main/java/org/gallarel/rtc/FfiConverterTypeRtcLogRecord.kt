/*
 * Serialises an RtcLogRecord into a ByteBuffer and reads it back, with one field converter per
 * field. The seven fields go in a fixed order (level, target, message, timestampMs, thread, file,
 * line), and read, write and allocationSize must keep that same order, or every later field is
 * misread.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeRtcLogRecord: FfiConverterRustBuffer<RtcLogRecord> {
    override fun read(buf: ByteBuffer): RtcLogRecord {
        return RtcLogRecord(
            level = FfiConverterTypeRtcLogLevel.read(buf),
            target = FfiConverterString.read(buf),
            message = FfiConverterString.read(buf),
            timestampMs = FfiConverterULong.read(buf),
            thread = FfiConverterString.read(buf),
            file = FfiConverterOptionalString.read(buf),
            line = FfiConverterOptionalUInt.read(buf),
        )
    }

    /**
     * Exact byte count that write will produce; the optional file and line add whatever their
     * converters report for a null or present value.
     */
    override fun allocationSize(value: RtcLogRecord) = (
            FfiConverterTypeRtcLogLevel.allocationSize(value.level) +
            FfiConverterString.allocationSize(value.target) +
            FfiConverterString.allocationSize(value.message) +
            FfiConverterULong.allocationSize(value.timestampMs) +
            FfiConverterString.allocationSize(value.thread) +
            FfiConverterOptionalString.allocationSize(value.file) +
            FfiConverterOptionalUInt.allocationSize(value.line)
    )

    override fun write(value: RtcLogRecord, buf: ByteBuffer) {
            FfiConverterTypeRtcLogLevel.write(value.level, buf)
            FfiConverterString.write(value.target, buf)
            FfiConverterString.write(value.message, buf)
            // Uses the unsigned-long converter, the same one read uses for timestampMs.
            FfiConverterULong.write(value.timestampMs, buf)
            FfiConverterString.write(value.thread, buf)
            FfiConverterOptionalString.write(value.file, buf)
            FfiConverterOptionalUInt.write(value.line, buf)
    }
}
