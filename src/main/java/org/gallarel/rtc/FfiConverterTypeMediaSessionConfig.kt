/*
 * Serializes MediaSessionConfig into a buffer as three fields in fixed order: optional stability
 * settings, optional reconnect budget, then the sfuFallback flag; read and write must keep that
 * order, or fields decode from the wrong bytes.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeMediaSessionConfig: FfiConverterRustBuffer<MediaSessionConfig> {
    override fun read(buf: ByteBuffer): MediaSessionConfig {
        return MediaSessionConfig(
            FfiConverterOptionalTypeFfiStabilityConfig.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * No header is added, so the size is just the three field sizes summed.
     */
    override fun allocationSize(value: MediaSessionConfig): ULong {
        return (
            FfiConverterOptionalTypeFfiStabilityConfig.allocationSize(value.`stability`) +
            FfiConverterOptionalULong.allocationSize(value.`ownReconnectBudgetMs`) +
            FfiConverterBoolean.allocationSize(value.`sfuFallback`)
        )
    }

    override fun write(value: MediaSessionConfig, buf: ByteBuffer) {
            FfiConverterOptionalTypeFfiStabilityConfig.write(value.`stability`, buf)
            FfiConverterOptionalULong.write(value.`ownReconnectBudgetMs`, buf)
            FfiConverterBoolean.write(value.`sfuFallback`, buf)
    }
}
