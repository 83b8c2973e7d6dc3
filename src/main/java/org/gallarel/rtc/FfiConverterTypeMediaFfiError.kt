package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * Uses the same layout as the call error converter: a 4-byte tag from 1 to 5, then the variant's
 * string if it has one. The numbering is separate from MatrixRtcFfiException, so tag 2 here is
 * Transport, not InternalLockPoisoned.
 */
public object FfiConverterTypeMediaFfiError: FfiConverterRustBuffer<MediaFfiException> {
    override fun read(buf: ByteBuffer): MediaFfiException {
        

            // An unrecognised tag throws rather than falling back to a default variant.
            return when(buf.getInt()) {
            1 -> MediaFfiException.InvalidInput(
                FfiConverterString.read(buf),
                )
            2 -> MediaFfiException.Transport(
                FfiConverterString.read(buf),
                )
            3 -> MediaFfiException.NotJoined(
                FfiConverterString.read(buf),
                )
            4 -> MediaFfiException.Token(
                FfiConverterString.read(buf),
                )
            5 -> MediaFfiException.InternalLockPoisoned(
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    /**
     * Every variant is 4 bytes for the tag plus one string, except InternalLockPoisoned, which is
     * the tag alone.
     */
    override fun allocationSize(value: MediaFfiException): ULong {
        return when(value) {
            is MediaFfiException.InvalidInput -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is MediaFfiException.Transport -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is MediaFfiException.NotJoined -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is MediaFfiException.Token -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
            is MediaFfiException.InternalLockPoisoned -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
        }
    }

    /**
     * putInt throws BufferOverflowException if fewer than allocationSize(value) bytes remain.
     */
    override fun write(value: MediaFfiException, buf: ByteBuffer) {
        when(value) {
            is MediaFfiException.InvalidInput -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MediaFfiException.Transport -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MediaFfiException.NotJoined -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MediaFfiException.Token -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
            is MediaFfiException.InternalLockPoisoned -> {
                buf.putInt(5)
                Unit
            }
        }
    }
}
