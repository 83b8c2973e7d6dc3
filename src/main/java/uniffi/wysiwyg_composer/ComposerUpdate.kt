package uniffi.wysiwyg_composer

import java.nio.ByteBuffer

/**
 * What an edit left in the composer: its [state], and the [suggestion] that the word at the cursor
 * now starts, if any.
 */
data class ComposerUpdate(
    var state: ComposerState,
    var suggestion: SuggestionPattern?,
) {
    companion object
}

public object FfiConverterTypeComposerUpdate : FfiConverterRustBuffer<ComposerUpdate> {
    override fun read(buf: ByteBuffer): ComposerUpdate =
        ComposerUpdate(FfiConverterTypeComposerState.read(buf), FfiConverterOptionalTypeSuggestionPattern.read(buf))

    override fun allocationSize(value: ComposerUpdate) =
        FfiConverterTypeComposerState.allocationSize(value.state) + FfiConverterOptionalTypeSuggestionPattern.allocationSize(value.suggestion)

    override fun write(value: ComposerUpdate, buf: ByteBuffer) {
        FfiConverterTypeComposerState.write(value.state, buf)
        FfiConverterOptionalTypeSuggestionPattern.write(value.suggestion, buf)
    }
}
