package uniffi.wysiwyg_composer

import java.nio.ByteBuffer

/**
 * What the composer holds: its content as HTML and the selection, as a UTF-16 range of the plain
 * text ([start] equals [end] for a bare cursor).
 */
data class ComposerState(
    var html: String,
    var start: UInt,
    var end: UInt,
) {
    companion object
}

public object FfiConverterTypeComposerState : FfiConverterRustBuffer<ComposerState> {
    override fun read(buf: ByteBuffer): ComposerState =
        ComposerState(FfiConverterString.read(buf), FfiConverterUInt.read(buf), FfiConverterUInt.read(buf))

    override fun allocationSize(value: ComposerState) = FfiConverterString.allocationSize(value.html) + 8UL

    override fun write(value: ComposerState, buf: ByteBuffer) {
        FfiConverterString.write(value.html, buf)
        FfiConverterUInt.write(value.start, buf)
        FfiConverterUInt.write(value.end, buf)
    }
}
