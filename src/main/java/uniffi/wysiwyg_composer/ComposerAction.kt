package uniffi.wysiwyg_composer

import java.nio.ByteBuffer

/** The formatting actions of the composer, one per button of its toolbar. */
enum class ComposerAction {
    BOLD,
    ITALIC,
    STRIKE_THROUGH,
    UNDERLINE,
    INLINE_CODE,
    LINK,
    UNDO,
    REDO,
    ORDERED_LIST,
    UNORDERED_LIST,
    INDENT,
    UNINDENT,
    CODE_BLOCK,
    QUOTE,
    ;

    companion object
}

/** How an action's button shows: available, applied already (a second press undoes it), or not available. */
enum class ActionState {
    ENABLED,
    REVERSED,
    DISABLED,
    ;

    companion object
}

/** An enum crosses as its 1-based position. */
public object FfiConverterTypeComposerAction : FfiConverterRustBuffer<ComposerAction> {
    override fun read(buf: ByteBuffer) =
        try {
            ComposerAction.entries[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: ComposerAction) = 4UL

    override fun write(value: ComposerAction, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

public object FfiConverterTypeActionState : FfiConverterRustBuffer<ActionState> {
    override fun read(buf: ByteBuffer) =
        try {
            ActionState.entries[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: ActionState) = 4UL

    override fun write(value: ActionState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

/** A map crosses as its size, then each key followed by its value. */
public object FfiConverterMapTypeComposerActionTypeActionState : FfiConverterRustBuffer<Map<ComposerAction, ActionState>> {
    override fun read(buf: ByteBuffer): Map<ComposerAction, ActionState> {
        val len = buf.getInt()
        return buildMap(len) {
            repeat(len) {
                val k = FfiConverterTypeComposerAction.read(buf)
                this[k] = FfiConverterTypeActionState.read(buf)
            }
        }
    }

    override fun allocationSize(value: Map<ComposerAction, ActionState>): ULong = 4UL + value.size.toULong() * 8UL

    override fun write(value: Map<ComposerAction, ActionState>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterTypeComposerAction.write(k, buf)
            FfiConverterTypeActionState.write(v, buf)
        }
    }
}
