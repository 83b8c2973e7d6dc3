/*
 * Serializes a string list as a 4-byte count, then each string with its own byte-count prefix and
 * UTF-8 bytes.
 */
package uniffi.wysiwyg_composer

import java.nio.ByteBuffer

public object FfiConverterSequenceString : FfiConverterRustBuffer<List<String>> {
    override fun read(buf: ByteBuffer): List<String> {
        val len = buf.getInt()
        return List<String>(len) {
            FfiConverterString.read(buf)
        }
    }

    override fun allocationSize(value: List<String>): ULong {
        val sizeForLength = 4UL
        // For ["a", "é"] this reserves 4 + (4+3) + (4+3) = 18 bytes, above the 4 + 5 + 6 = 15 that
        // write emits.
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterString.write(it, buf)
        }
    }
}
