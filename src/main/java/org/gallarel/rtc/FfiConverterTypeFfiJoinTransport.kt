package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * Encodes a 4-byte variant tag from 1 to 3, then that variant's fields. read, write and
 * allocationSize must agree on both the tags and the field order.
 */
public object FfiConverterTypeFfiJoinTransport : FfiConverterRustBuffer<FfiJoinTransport> {
    override fun read(buf: ByteBuffer): FfiJoinTransport {
        return when(buf.getInt()) {
            1 -> FfiJoinTransport.Advertised
            // url is read before livekitServiceUrl, the same order write uses. Either field may be
            // absent.
            2 -> FfiJoinTransport.Publish(
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalString.read(buf),
                )
            3 -> FfiJoinTransport.ReceiveOnly
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Advertised and ReceiveOnly carry no fields, so each takes only the 4-byte tag.
     */
    override fun allocationSize(value: FfiJoinTransport) = when(value) {
        is FfiJoinTransport.Advertised -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                )
        }
        is FfiJoinTransport.Publish -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterOptionalString.allocationSize(value.url)
                + FfiConverterOptionalString.allocationSize(value.livekitServiceUrl)
                )
        }
        is FfiJoinTransport.ReceiveOnly -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                )
        }
    }

    override fun write(value: FfiJoinTransport, buf: ByteBuffer) {
        when(value) {
            is FfiJoinTransport.Advertised -> {
                buf.putInt(1)
                Unit
            }
            is FfiJoinTransport.Publish -> {
                buf.putInt(2)
                FfiConverterOptionalString.write(value.url, buf)
                FfiConverterOptionalString.write(value.livekitServiceUrl, buf)
                Unit
            }
            is FfiJoinTransport.ReceiveOnly -> {
                buf.putInt(3)
                Unit
            }
        }
    }
}
