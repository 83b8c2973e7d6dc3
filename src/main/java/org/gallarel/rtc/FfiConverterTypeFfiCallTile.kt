/*
 * Serializes FfiCallTile as its twelve fields written back to back, with no tag or length prefix,
 * each through its own type's converter. Nothing in the bytes marks where a field ends. So read
 * must take the fields in exactly the order write emits them, and allocationSize must sum the same
 * fields for a buffer sized from it to hold the write.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiCallTile: FfiConverterRustBuffer<FfiCallTile> {
    override fun read(buf: ByteBuffer): FfiCallTile {
        // The arguments are positional and the four Booleans are told apart only by position.
        // Reordering them here without matching write would silently swap values, for example hero
        // and speaking.
        return FfiCallTile(
            FfiConverterString.read(buf),
            FfiConverterTypeFfiTileKind.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterTypeFfiConnectionState.read(buf),
            FfiConverterOptionalTypeFfiUnableToDecrypt.read(buf),
        )
    }

    /**
     * The size depends on the value through the string and optional fields, whose converters
     * report their own lengths.
     */
    override fun allocationSize(value: FfiCallTile) = (
            FfiConverterString.allocationSize(value.`memberId`)
                    + FfiConverterTypeFfiTileKind.allocationSize(value.`kind`)
                    + FfiConverterString.allocationSize(value.`userId`)
                    + FfiConverterOptionalString.allocationSize(value.`deviceId`)
                    + FfiConverterBoolean.allocationSize(value.`hero`)
                    + FfiConverterBoolean.allocationSize(value.`hasVideo`)
                    + FfiConverterBoolean.allocationSize(value.`microphoneMuted`)
                    + FfiConverterBoolean.allocationSize(value.`speaking`)
                    + FfiConverterOptionalULong.allocationSize(value.`handRaisedAtMs`)
                    + FfiConverterOptionalUInt.allocationSize(value.`handRaisedPosition`)
                    + FfiConverterTypeFfiConnectionState.allocationSize(value.`connection`)
                    + FfiConverterOptionalTypeFfiUnableToDecrypt.allocationSize(value.`unableToDecrypt`)
            )

    override fun write(value: FfiCallTile, buf: ByteBuffer) {
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterTypeFfiTileKind.write(value.`kind`, buf)
        FfiConverterString.write(value.`userId`, buf)
        // deviceId, handRaisedAtMs, handRaisedPosition and unableToDecrypt may be null, so they go
        // through the Optional converters.
        FfiConverterOptionalString.write(value.`deviceId`, buf)
        FfiConverterBoolean.write(value.`hero`, buf)
        FfiConverterBoolean.write(value.`hasVideo`, buf)
        FfiConverterBoolean.write(value.`microphoneMuted`, buf)
        FfiConverterBoolean.write(value.`speaking`, buf)
        FfiConverterOptionalULong.write(value.`handRaisedAtMs`, buf)
        FfiConverterOptionalUInt.write(value.`handRaisedPosition`, buf)
        FfiConverterTypeFfiConnectionState.write(value.`connection`, buf)
        FfiConverterOptionalTypeFfiUnableToDecrypt.write(value.`unableToDecrypt`, buf)
    }
}
