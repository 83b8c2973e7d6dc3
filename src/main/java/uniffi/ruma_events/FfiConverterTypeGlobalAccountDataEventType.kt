/*
 * Serializes global account data event types for native calls along the buffer path that
 * FfiConverterRustBuffer supplies: allocationSize reserves space, write fills it, and read
 * rebuilds the value when a returned buffer is lifted. The tags in read and write must stay
 * paired, since changing one side alone decodes a different variant without error.
 */
package uniffi.ruma_events

import java.nio.ByteBuffer

/**
 * A [GlobalAccountDataEventType] crosses as its 1-based variant tag, in declaration order,
 * followed by the payload of the two variants that carry one.
 */
public object FfiConverterTypeGlobalAccountDataEventType : FfiConverterRustBuffer<GlobalAccountDataEventType> {
    /**
     * Reads a four-byte tag first; only tags 10 and 13 go on to read a length-prefixed string from
     * the same buffer.
     */
    override fun read(buf: ByteBuffer): GlobalAccountDataEventType =
        when (buf.getInt()) {
            1 -> GlobalAccountDataEventType.InvitePermissionConfig
            2 -> GlobalAccountDataEventType.MediaPreviewConfig
            3 -> GlobalAccountDataEventType.UnstableMediaPreviewConfig
            4 -> GlobalAccountDataEventType.Direct
            5 -> GlobalAccountDataEventType.IdentityServer
            6 -> GlobalAccountDataEventType.IgnoredUserList
            7 -> GlobalAccountDataEventType.ImagePackRooms
            8 -> GlobalAccountDataEventType.PushRules
            9 -> GlobalAccountDataEventType.SecretStorageDefaultKey
            10 -> GlobalAccountDataEventType.SecretStorageKey(FfiConverterString.read(buf))
            11 -> GlobalAccountDataEventType.RecentEmoji
            12 -> GlobalAccountDataEventType.KeyBackup
            13 -> GlobalAccountDataEventType.Custom(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }

    /**
     * An upper bound, not an exact size: Custom("abc") reserves 4 + 4 + 3 × 3 = 17 bytes while
     * write emits 4 + 4 + 3 = 11, and the buffer's len records only those 11.
     */
    override fun allocationSize(value: GlobalAccountDataEventType): ULong =
        when (value) {
            is GlobalAccountDataEventType.SecretStorageKey -> 4UL + FfiConverterString.allocationSize(value.v1)
            is GlobalAccountDataEventType.Custom -> 4UL + FfiConverterString.allocationSize(value.v1)
            else -> 4UL
        }

    override fun write(value: GlobalAccountDataEventType, buf: ByteBuffer) {
        // Every branch writes its tag; variants without a payload write nothing else, which
        // matches the 4 bytes reserved for them above.
        when (value) {
            is GlobalAccountDataEventType.InvitePermissionConfig -> buf.putInt(1)
            is GlobalAccountDataEventType.MediaPreviewConfig -> buf.putInt(2)
            is GlobalAccountDataEventType.UnstableMediaPreviewConfig -> buf.putInt(3)
            is GlobalAccountDataEventType.Direct -> buf.putInt(4)
            is GlobalAccountDataEventType.IdentityServer -> buf.putInt(5)
            is GlobalAccountDataEventType.IgnoredUserList -> buf.putInt(6)
            is GlobalAccountDataEventType.ImagePackRooms -> buf.putInt(7)
            is GlobalAccountDataEventType.PushRules -> buf.putInt(8)
            is GlobalAccountDataEventType.SecretStorageDefaultKey -> buf.putInt(9)
            is GlobalAccountDataEventType.SecretStorageKey -> {
                buf.putInt(10)
                // Writes the byte-count prefix and UTF-8 bytes that read expects right after tag
                // 10.
                FfiConverterString.write(value.v1, buf)
            }
            is GlobalAccountDataEventType.RecentEmoji -> buf.putInt(11)
            is GlobalAccountDataEventType.KeyBackup -> buf.putInt(12)
            is GlobalAccountDataEventType.Custom -> {
                buf.putInt(13)
                FfiConverterString.write(value.v1, buf)
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
