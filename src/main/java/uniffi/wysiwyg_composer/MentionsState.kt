package uniffi.wysiwyg_composer

import java.nio.ByteBuffer

/**
 * The mentions in the composer's content: the link of each one, once, and whether it mentions the
 * whole room.
 */
data class MentionsState(
    var mentionUrls: List<String>,
    var hasAtRoomMention: Boolean,
) {
    companion object
}

public object FfiConverterTypeMentionsState : FfiConverterRustBuffer<MentionsState> {
    override fun read(buf: ByteBuffer): MentionsState = MentionsState(FfiConverterSequenceString.read(buf), FfiConverterBoolean.read(buf))

    override fun allocationSize(value: MentionsState) = FfiConverterSequenceString.allocationSize(value.mentionUrls) + 1UL

    override fun write(value: MentionsState, buf: ByteBuffer) {
        FfiConverterSequenceString.write(value.mentionUrls, buf)
        FfiConverterBoolean.write(value.hasAtRoomMention, buf)
    }
}
