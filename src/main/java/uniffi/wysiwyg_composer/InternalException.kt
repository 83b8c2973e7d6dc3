/*
 * Signals native call failures outside a method's declared error type, such as panics or unknown
 * status codes.
 */
package uniffi.wysiwyg_composer

class InternalException(message: kotlin.String) : kotlin.Exception(message)
