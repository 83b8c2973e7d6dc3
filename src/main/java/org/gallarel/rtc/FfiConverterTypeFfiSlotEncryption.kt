/*
 * Serializes FfiSlotEncryption to and from a ByteBuffer as a 4-byte variant tag plus that
 * variant's fields. Tag 1 is PerMember with no payload, and tag 2 is Other followed by its
 * encryptionType string. read, write and allocationSize must keep identical tag numbers and field
 * order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiSlotEncryption: FfiConverterRustBuffer<FfiSlotEncryption> {
    override fun read(buf: ByteBuffer): FfiSlotEncryption {
        
            // An unknown tag throws once the four tag bytes are consumed, and no payload is read.
            return when(buf.getInt()) {
            1 -> FfiSlotEncryption.PerMember
            2 -> FfiSlotEncryption.Other(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
        
    }

    override fun allocationSize(value: FfiSlotEncryption): ULong = when(value) {
            is FfiSlotEncryption.PerMember -> (
                4UL
                )
            is FfiSlotEncryption.Other -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`encryptionType`)
                )
        }
    

    override fun write(value: FfiSlotEncryption, buf: ByteBuffer) {
        when(value) {
            is FfiSlotEncryption.PerMember -> {
                buf.putInt(1)
                Unit
            }
            is FfiSlotEncryption.Other -> {
                buf.putInt(2)
                FfiConverterString.write(value.`encryptionType`, buf)
                Unit
            }
        }
    }
}
