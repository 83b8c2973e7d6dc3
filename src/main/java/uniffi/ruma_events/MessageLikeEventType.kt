package uniffi.ruma_events

import java.nio.ByteBuffer

/**
 * The type of a message-like room event, by its text form (such as `m.room.message`). Only the
 * SDK's `MsgLikeKind.Other` names it, to say which event a timeline item holds.
 */
sealed class MessageLikeEventType {
    data class Custom(val v1: String) : MessageLikeEventType() {
        companion object
    }

    companion object
}

/** A [MessageLikeEventType] crosses as its 1-based variant tag followed by its text form. */
public object FfiConverterTypeMessageLikeEventType : FfiConverterRustBuffer<MessageLikeEventType> {
    override fun read(buf: ByteBuffer): MessageLikeEventType =
        when (buf.getInt()) {
            1 -> MessageLikeEventType.Custom(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }

    override fun allocationSize(value: MessageLikeEventType): ULong =
        when (value) {
            is MessageLikeEventType.Custom -> 4UL + FfiConverterString.allocationSize(value.v1)
        }

    override fun write(value: MessageLikeEventType, buf: ByteBuffer) {
        when (value) {
            is MessageLikeEventType.Custom -> {
                buf.putInt(1)
                FfiConverterString.write(value.v1, buf)
            }
        }
    }
}
