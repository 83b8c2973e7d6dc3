package uniffi.wysiwyg_composer

import java.nio.ByteBuffer

/**
 * The error of `setContentFromHtml` and `setContentFromMarkdown`: the content could not be read,
 * and the composer kept what it held.
 */
sealed class DomCreationException(message: String) : kotlin.Exception(message) {
    class ParseException(message: String) : DomCreationException(message)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<DomCreationException> {
        override fun lift(error_buf: RustBuffer.ByValue): DomCreationException = FfiConverterTypeDomCreationError.lift(error_buf)
    }
}

/** A flat error crosses as its 1-based variant tag and its message. */
public object FfiConverterTypeDomCreationError : FfiConverterRustBuffer<DomCreationException> {
    override fun read(buf: ByteBuffer): DomCreationException =
        when (buf.getInt()) {
            1 -> DomCreationException.ParseException(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }

    override fun allocationSize(value: DomCreationException): ULong = 4UL

    override fun write(value: DomCreationException, buf: ByteBuffer) {
        when (value) {
            is DomCreationException.ParseException -> buf.putInt(1)
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
