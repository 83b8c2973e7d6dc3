/*
 * Encodes FfiRtcTransport as an int tag plus fields. Tag 1 is LiveKit, with three optional strings
 * (url, livekitServiceUrl, serverName). Tag 2 is Unsupported, which carries a required
 * transportType string. read dispatches on the tag and throws on any other value, so the tags and
 * field order in write must match read.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiRtcTransport : FfiConverterRustBuffer<FfiRtcTransport>{
    override fun read(buf: ByteBuffer): FfiRtcTransport {
        return when(buf.int) {
            // The three optional strings are read by position, in the order write emits them: url,
            // livekitServiceUrl, serverName.
            1 -> FfiRtcTransport.LiveKit(
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalString.read(buf),
                )
            // Unsupported stores the transport type name as a non-optional string, so a string
            // always follows tag 2.
            2 -> FfiRtcTransport.Unsupported(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    // Each variant takes a 4-byte tag plus the size of its fields
    override fun allocationSize(value: FfiRtcTransport) = when(value) {
        is FfiRtcTransport.LiveKit -> (
            4UL
            + FfiConverterOptionalString.allocationSize(value.url)
            + FfiConverterOptionalString.allocationSize(value.livekitServiceUrl)
            + FfiConverterOptionalString.allocationSize(value.serverName)
        )
        is FfiRtcTransport.Unsupported -> (
            4UL
            + FfiConverterString.allocationSize(value.transportType)
        )

    }

    override fun write(value: FfiRtcTransport, buf: ByteBuffer) {
        when(value) {
            is FfiRtcTransport.LiveKit -> {
                buf.putInt(1)
                FfiConverterOptionalString.write(value.url, buf)
                FfiConverterOptionalString.write(value.livekitServiceUrl, buf)
                FfiConverterOptionalString.write(value.serverName, buf)
                Unit
            }
            is FfiRtcTransport.Unsupported -> {
                buf.putInt(2)
                FfiConverterString.write(value.transportType, buf)
                Unit
            }
        }
    }
}
