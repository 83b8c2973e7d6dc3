package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * Tags run from 1 to 6 in variant order. An unknown tag throws instead of falling back to a
 * default variant.
 */
public object FfiConverterTypeFfiKeyRejection : FfiConverterRustBuffer<FfiKeyRejection> {
    override fun read(buf: ByteBuffer): FfiKeyRejection {
        return when(buf.getInt()) {
            1 -> FfiKeyRejection.Cleartext
            2 -> FfiKeyRejection.SenderNotConfirmed
            3 -> FfiKeyRejection.RoomMismatch(
                FfiConverterString.read(buf),
                )
            4 -> FfiKeyRejection.SenderMismatch(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            5 -> FfiKeyRejection.UnverifiableDevice
            // Only actual is optional here, so it goes through the optional-string converter while
            // expected does not.
            6 -> FfiKeyRejection.DeviceMismatch(
                FfiConverterString.read(buf),
                FfiConverterOptionalString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each size is the 4-byte tag plus the encoded size of every field. For example,
     * SenderMismatch is 4 plus the sizes of both strings.
     */
    override fun allocationSize(value: FfiKeyRejection) = when(value) {
        is FfiKeyRejection.Cleartext -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                )
        }
        is FfiKeyRejection.SenderNotConfirmed -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                )
        }
        is FfiKeyRejection.RoomMismatch -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.claimed)
                )
        }
        is FfiKeyRejection.SenderMismatch -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.expected)
                + FfiConverterString.allocationSize(value.actual)
                )
        }
        is FfiKeyRejection.UnverifiableDevice -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                )
        }
        is FfiKeyRejection.DeviceMismatch -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.expected)
                + FfiConverterOptionalString.allocationSize(value.actual)
                )
        }
    }

    /**
     * The tags written here must match the numbers in read(). Renumbering only one side makes the
     * other side decode the wrong variant.
     */
    override fun write(value: FfiKeyRejection, buf: ByteBuffer) {
        when(value) {
            is FfiKeyRejection.Cleartext -> {
                buf.putInt(1)
                Unit
            }
            is FfiKeyRejection.SenderNotConfirmed -> {
                buf.putInt(2)
                Unit
            }
            is FfiKeyRejection.RoomMismatch -> {
                buf.putInt(3)
                FfiConverterString.write(value.claimed, buf)
                Unit
            }
            is FfiKeyRejection.SenderMismatch -> {
                // expected goes before actual, the order read() consumes them in.
                buf.putInt(4)
                FfiConverterString.write(value.expected, buf)
                FfiConverterString.write(value.actual, buf)
                Unit
            }
            is FfiKeyRejection.UnverifiableDevice -> {
                buf.putInt(5)
                Unit
            }
            is FfiKeyRejection.DeviceMismatch -> {
                buf.putInt(6)
                FfiConverterString.write(value.expected, buf)
                FfiConverterOptionalString.write(value.actual, buf)
                Unit
            }
        }
    }
}
