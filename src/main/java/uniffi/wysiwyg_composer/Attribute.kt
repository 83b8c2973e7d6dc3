/*
 * Moves link and mention attributes across the boundary. One attribute is written as its key, then
 * its value, each as a 4-byte byte count followed by UTF-8 bytes. A list is written as a 4-byte
 * count followed by its attributes in order.
 */
package uniffi.wysiwyg_composer

import java.nio.ByteBuffer

/**
 * An extra HTML attribute for a link or mention, written on its tag as `key="value"`.
 */
data class Attribute(
    var key: String,
    var value: String,
) {
    companion object
}

public object FfiConverterTypeAttribute : FfiConverterRustBuffer<Attribute> {
    override fun read(buf: ByteBuffer): Attribute = Attribute(FfiConverterString.read(buf), FfiConverterString.read(buf))

    /**
     * Reserves 3 bytes per UTF-16 unit plus each prefix: key "id" and value "x" reserve (4+6) +
     * (4+3) = 17 bytes, above the 11 actually written.
     */
    override fun allocationSize(value: Attribute) = FfiConverterString.allocationSize(value.key) + FfiConverterString.allocationSize(value.value)

    override fun write(value: Attribute, buf: ByteBuffer) {
        FfiConverterString.write(value.key, buf)
        FfiConverterString.write(value.value, buf)
    }
}

public object FfiConverterSequenceTypeAttribute : FfiConverterRustBuffer<List<Attribute>> {
    override fun read(buf: ByteBuffer): List<Attribute> = List(buf.getInt()) { FfiConverterTypeAttribute.read(buf) }

    override fun allocationSize(value: List<Attribute>): ULong = 4UL + value.map { FfiConverterTypeAttribute.allocationSize(it) }.sum()

    override fun write(value: List<Attribute>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterTypeAttribute.write(it, buf) }
    }
}
