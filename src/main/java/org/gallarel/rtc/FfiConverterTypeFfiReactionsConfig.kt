/*
 * Moves FfiReactionsConfig through a byte buffer as one Boolean followed by three ULong durations,
 * each written by its field's converter.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiReactionsConfig: FfiConverterRustBuffer<FfiReactionsConfig> {
    override fun read(buf: ByteBuffer): FfiReactionsConfig {
        return FfiReactionsConfig(
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: FfiReactionsConfig) = (
            FfiConverterBoolean.allocationSize(value.`enabled`) +
            FfiConverterULong.allocationSize(value.`activeWindowMs`) +
            FfiConverterULong.allocationSize(value.`sendCooldownMs`) +
            FfiConverterULong.allocationSize(value.`maxAgeMs`)
    )

    /**
     * The three ULong fields activeWindowMs, sendCooldownMs and maxAgeMs share a type, so only
     * this order, which matches read, tells them apart.
     */
    override fun write(value: FfiReactionsConfig, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`enabled`, buf)
            FfiConverterULong.write(value.`activeWindowMs`, buf)
            FfiConverterULong.write(value.`sendCooldownMs`, buf)
            FfiConverterULong.write(value.`maxAgeMs`, buf)
    }
}
