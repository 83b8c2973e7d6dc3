package uniffi.wysiwyg_composer

import java.nio.ByteBuffer

/**
 * A word being typed that may become a mention, a room link or a command: [key] is what starts it
 * (`@`, `#`, `/` or one of the custom patterns), [text] what follows the key, and [start] and [end]
 * the UTF-16 range of the whole word, which an `...AtSuggestion` call replaces.
 */
data class SuggestionPattern(
    var key: String,
    var text: String,
    var start: UInt,
    var end: UInt,
) {
    companion object
}

public object FfiConverterTypeSuggestionPattern : FfiConverterRustBuffer<SuggestionPattern> {
    override fun read(buf: ByteBuffer): SuggestionPattern =
        SuggestionPattern(FfiConverterString.read(buf), FfiConverterString.read(buf), FfiConverterUInt.read(buf), FfiConverterUInt.read(buf))

    override fun allocationSize(value: SuggestionPattern) =
        FfiConverterString.allocationSize(value.key) + FfiConverterString.allocationSize(value.text) + 8UL

    override fun write(value: SuggestionPattern, buf: ByteBuffer) {
        FfiConverterString.write(value.key, buf)
        FfiConverterString.write(value.text, buf)
        FfiConverterUInt.write(value.start, buf)
        FfiConverterUInt.write(value.end, buf)
    }
}

public object FfiConverterOptionalTypeSuggestionPattern : FfiConverterRustBuffer<SuggestionPattern?> {
    override fun read(buf: ByteBuffer): SuggestionPattern? =
        if (buf.get().toInt() == 0) null else FfiConverterTypeSuggestionPattern.read(buf)

    override fun allocationSize(value: SuggestionPattern?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeSuggestionPattern.allocationSize(value)

    override fun write(value: SuggestionPattern?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSuggestionPattern.write(value, buf)
        }
    }
}
