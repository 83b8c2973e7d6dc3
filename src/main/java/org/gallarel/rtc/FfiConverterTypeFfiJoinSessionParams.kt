/*
 * Moves FfiJoinSessionParams across a ByteBuffer field by field: the optional slot id, the
 * transport, the call kind, three optional millisecond durations, and then optional encryption,
 * reactions and intent settings. read, allocationSize and write all name the fields in one order,
 * and because the bytes hold only values, that order is the format.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiJoinSessionParams: FfiConverterRustBuffer<FfiJoinSessionParams> {
    override fun read(buf: ByteBuffer): FfiJoinSessionParams {
        return FfiJoinSessionParams(
            applicationSlotId = FfiConverterOptionalString.read(buf),
            transport = FfiConverterTypeFfiJoinTransport.read(buf),
            kind = FfiConverterTypeFfiCallKind.read(buf),
            keepAliveTimeoutMs = FfiConverterOptionalULong.read(buf),
            stickyDurationMs = FfiConverterOptionalULong.read(buf),
            degradedLifetimeMs = FfiConverterOptionalULong.read(buf),
            encryptionConfig = FfiConverterOptionalTypeFfiEncryptionConfig.read(buf),
            reactions = FfiConverterOptionalTypeFfiReactionsConfig.read(buf),
            intent = FfiConverterOptionalTypeFfiCallIntent.read(buf),
        )
    }

    /**
     * The size is the sum of nine field sizes, matching the nine writes below, so adding a field
     * means adding it to all three methods.
     */
    override fun allocationSize(value: FfiJoinSessionParams) = (
            FfiConverterOptionalString.allocationSize(value.applicationSlotId) +
            FfiConverterTypeFfiJoinTransport.allocationSize(value.transport) +
            FfiConverterTypeFfiCallKind.allocationSize(value.kind) +
            FfiConverterOptionalULong.allocationSize(value.keepAliveTimeoutMs) +
            FfiConverterOptionalULong.allocationSize(value.stickyDurationMs) +
            FfiConverterOptionalULong.allocationSize(value.degradedLifetimeMs) +
            FfiConverterOptionalTypeFfiEncryptionConfig.allocationSize(value.encryptionConfig) +
            FfiConverterOptionalTypeFfiReactionsConfig.allocationSize(value.reactions) +
            FfiConverterOptionalTypeFfiCallIntent.allocationSize(value.intent)
    )

    override fun write(value: FfiJoinSessionParams, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.applicationSlotId, buf)
        FfiConverterTypeFfiJoinTransport.write(value.transport, buf)
        FfiConverterTypeFfiCallKind.write(value.kind, buf)
        // The three duration fields use the same converter, so a swap among them would still
        // decode without error but give each timeout another one's value.
        FfiConverterOptionalULong.write(value.keepAliveTimeoutMs, buf)
        FfiConverterOptionalULong.write(value.stickyDurationMs, buf)
        FfiConverterOptionalULong.write(value.degradedLifetimeMs, buf)
        FfiConverterOptionalTypeFfiEncryptionConfig.write(value.encryptionConfig, buf)
        FfiConverterOptionalTypeFfiReactionsConfig.write(value.reactions, buf)
        FfiConverterOptionalTypeFfiCallIntent.write(value.intent, buf)
    }
}
