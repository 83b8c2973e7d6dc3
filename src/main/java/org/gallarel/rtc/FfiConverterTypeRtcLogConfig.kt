/*
 * Serialises an RtcLogConfig into a ByteBuffer and back by handing each field to its own
 * converter; read, write and allocationSize must all take level, filter and writeToSystem in that
 * order, or later fields are misread.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeRtcLogConfig: FfiConverterRustBuffer<RtcLogConfig> {
    override fun read(buf: ByteBuffer): RtcLogConfig {
        return RtcLogConfig(
            level = FfiConverterTypeRtcLogLevel.read(buf),
            filter = FfiConverterString.read(buf),
            writeToSystem = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Sum of the three fields' sizes, so it matches what write puts.
     */
    override fun allocationSize(value: RtcLogConfig) = (
            FfiConverterTypeRtcLogLevel.allocationSize(value.level) +
            FfiConverterString.allocationSize(value.filter) +
            FfiConverterBoolean.allocationSize(value.writeToSystem)
    )

    override fun write(value: RtcLogConfig, buf: ByteBuffer) {
            FfiConverterTypeRtcLogLevel.write(value.level, buf)
            FfiConverterString.write(value.filter, buf)
            FfiConverterBoolean.write(value.writeToSystem, buf)
    }
}
