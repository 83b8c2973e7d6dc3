/*
 * Encodes a token request as an optional server name followed by four required strings: url, room
 * id, slot id and member id. Read, allocationSize and write must all keep this exact order,
 * because the buffer holds only the values.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

internal object FfiConverterTypeFfiLiveKitTokenRequest : FfiConverterRustBuffer<FfiLiveKitTokenRequest> {
    override fun read(buf: ByteBuffer): FfiLiveKitTokenRequest {
        // The arguments are positional. Swapping two of the four string reads would put values
        // into the wrong fields with no error, since all four have the same type.
        return FfiLiveKitTokenRequest(
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: FfiLiveKitTokenRequest): ULong {
        return (
            FfiConverterOptionalString.allocationSize(value.serverName) +
                FfiConverterString.allocationSize(value.url) +
                FfiConverterString.allocationSize(value.roomId) +
                FfiConverterString.allocationSize(value.slotId) +
                FfiConverterString.allocationSize(value.memberId)
        )
    }

    override fun write(
        value: FfiLiveKitTokenRequest,
        buf: ByteBuffer,
    ) {
        FfiConverterOptionalString.write(value.serverName, buf)
        FfiConverterString.write(value.url, buf)
        FfiConverterString.write(value.roomId, buf)
        FfiConverterString.write(value.slotId, buf)
        FfiConverterString.write(value.memberId, buf)
    }
}
