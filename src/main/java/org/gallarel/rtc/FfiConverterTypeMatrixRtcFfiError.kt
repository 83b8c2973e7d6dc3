package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * Encodes MatrixRtcFfiException as a 4-byte variant tag followed by that variant's fields in
 * declaration order. The tag numbers in read, allocationSize and write must stay in step, or the
 * other side decodes the wrong variant.
 */
public object FfiConverterTypeMatrixRtcFfiError: FfiConverterRustBuffer<MatrixRtcFfiException> {
    override fun read(buf: ByteBuffer): MatrixRtcFfiException {
        

            // Tags start at 1, not 0. Any tag not listed here, including 0, throws instead of
            // being mapped to a variant.
            return when(buf.getInt()) {
            1 -> MatrixRtcFfiException.InvalidInput(
                FfiConverterString.read(buf),
                )
            // Tags 2, 8 and 11 carry no fields, so nothing after the tag is read for them.
            2 -> MatrixRtcFfiException.InternalLockPoisoned(
                )
            3 -> MatrixRtcFfiException.Reaction(
                FfiConverterString.read(buf),
                )
            4 -> MatrixRtcFfiException.Attachment(
                FfiConverterString.read(buf),
                )
            5 -> MatrixRtcFfiException.CallOver(
                FfiConverterString.read(buf),
                )
            6 -> MatrixRtcFfiException.Backend(
                FfiConverterString.read(buf),
                )
            7 -> MatrixRtcFfiException.SlotClosed(
                FfiConverterString.read(buf),
                )
            8 -> MatrixRtcFfiException.JoinTimedOut(
                )
            // The optional errcode is read before reason. Write uses the same order, and swapping
            // either side alone would misread the buffer.
            9 -> MatrixRtcFfiException.JoinRefused(
                FfiConverterOptionalString.read(buf),
                FfiConverterString.read(buf),
                )
            10 -> MatrixRtcFfiException.NoLiveKitTransport(
                FfiConverterString.read(buf),
                )
            11 -> MatrixRtcFfiException.TokenEndpointUnsupported(
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    /**
     * Must equal the bytes write produces, because the buffer is sized from it. Fieldless variants
     * are exactly 4 bytes. Others add their fields' sizes, so JoinRefused with no errcode is 4
     * plus an empty optional plus the reason string.
     */
    override fun allocationSize(value: MatrixRtcFfiException): ULong {
        return when(value) {
            is MatrixRtcFfiException.InvalidInput -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is MatrixRtcFfiException.InternalLockPoisoned -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is MatrixRtcFfiException.Reaction -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is MatrixRtcFfiException.Attachment -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is MatrixRtcFfiException.CallOver -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is MatrixRtcFfiException.Backend -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is MatrixRtcFfiException.SlotClosed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is MatrixRtcFfiException.JoinTimedOut -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is MatrixRtcFfiException.JoinRefused -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterOptionalString.allocationSize(value.errcode)
                + FfiConverterString.allocationSize(value.reason)
            )
            is MatrixRtcFfiException.NoLiveKitTransport -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.transportType)
            )
            is MatrixRtcFfiException.TokenEndpointUnsupported -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
        }
    }

    /**
     * The buffer needs at least allocationSize(value) bytes remaining. Each putInt advances the
     * position by 4 and throws BufferOverflowException if there is no room.
     */
    override fun write(value: MatrixRtcFfiException, buf: ByteBuffer) {
        when(value) {
            is MatrixRtcFfiException.InvalidInput -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MatrixRtcFfiException.InternalLockPoisoned -> {
                buf.putInt(2)
                Unit
            }
            is MatrixRtcFfiException.Reaction -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MatrixRtcFfiException.Attachment -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MatrixRtcFfiException.CallOver -> {
                buf.putInt(5)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MatrixRtcFfiException.Backend -> {
                buf.putInt(6)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MatrixRtcFfiException.SlotClosed -> {
                buf.putInt(7)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MatrixRtcFfiException.JoinTimedOut -> {
                buf.putInt(8)
                Unit
            }
            is MatrixRtcFfiException.JoinRefused -> {
                buf.putInt(9)
                FfiConverterOptionalString.write(value.errcode, buf)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is MatrixRtcFfiException.NoLiveKitTransport -> {
                buf.putInt(10)
                FfiConverterString.write(value.transportType, buf)
                Unit
            }
            is MatrixRtcFfiException.TokenEndpointUnsupported -> {
                buf.putInt(11)
                Unit
            }
        }
    }
}
