package uniffi.wysiwyg_composer

import java.nio.ByteBuffer

/**
 * What the link button may do: add a link with its own text (no selection), link the selected
 * text, edit the link at the selection, or nothing (in code).
 */
sealed class LinkAction {
    object CreateWithText : LinkAction()

    object Create : LinkAction()

    data class Edit(val url: String) : LinkAction() {
        companion object
    }

    object Disabled : LinkAction()

    companion object
}

public object FfiConverterTypeLinkAction : FfiConverterRustBuffer<LinkAction> {
    override fun read(buf: ByteBuffer): LinkAction =
        when (buf.getInt()) {
            1 -> LinkAction.CreateWithText
            2 -> LinkAction.Create
            3 -> LinkAction.Edit(FfiConverterString.read(buf))
            4 -> LinkAction.Disabled
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }

    override fun allocationSize(value: LinkAction): ULong =
        if (value is LinkAction.Edit) 4UL + FfiConverterString.allocationSize(value.url) else 4UL

    override fun write(value: LinkAction, buf: ByteBuffer) {
        when (value) {
            is LinkAction.CreateWithText -> buf.putInt(1)
            is LinkAction.Create -> buf.putInt(2)
            is LinkAction.Edit -> {
                buf.putInt(3)
                FfiConverterString.write(value.url, buf)
            }
            is LinkAction.Disabled -> buf.putInt(4)
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
