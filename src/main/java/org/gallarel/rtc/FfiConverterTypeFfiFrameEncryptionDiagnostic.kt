package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiFrameEncryptionDiagnostic: FfiConverterRustBuffer<FfiFrameEncryptionDiagnostic> {
    override fun read(buf: ByteBuffer): FfiFrameEncryptionDiagnostic {
        // A 4-byte Int tag picks the variant. Tags start at 1, so 0 or anything above 3 throws
        // instead of being mapped to a default.
        return when(buf.getInt()) {
            1 -> FfiFrameEncryptionDiagnostic.NotApplicable
            2 -> FfiFrameEncryptionDiagnostic.NoKeyInstalled
            // Only KeysInstalled carries data, and its key index list follows straight after the
            // tag.
            3 -> FfiFrameEncryptionDiagnostic.KeysInstalled(
                FfiConverterSequenceUShort.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant costs 4 bytes for its tag. KeysInstalled adds the size of its key list, so an
     * empty list still costs more than 4.
     */
    override fun allocationSize(value: FfiFrameEncryptionDiagnostic) = when(value) {
        is FfiFrameEncryptionDiagnostic.NotApplicable -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is FfiFrameEncryptionDiagnostic.NoKeyInstalled -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is FfiFrameEncryptionDiagnostic.KeysInstalled -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterSequenceUShort.allocationSize(value.keyIndices)
            )
        }
    }

    override fun write(value: FfiFrameEncryptionDiagnostic, buf: ByteBuffer) {
        // The tags written here, 1, 2 and 3, must stay the same numbers that read maps back to
        // variants.
        when(value) {
            is FfiFrameEncryptionDiagnostic.NotApplicable -> {
                buf.putInt(1)
                Unit
            }
            is FfiFrameEncryptionDiagnostic.NoKeyInstalled -> {
                buf.putInt(2)
                Unit
            }
            is FfiFrameEncryptionDiagnostic.KeysInstalled -> {
                buf.putInt(3)
                FfiConverterSequenceUShort.write(value.keyIndices, buf)
                Unit
            }
        }
    }
}
