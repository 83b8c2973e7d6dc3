/*
 * Binds the native library's exported functions through JNA and holds one cleaner. Each function
 * takes a UniffiRustCallStatus as its last argument, which the native side fills in. Callers wrap
 * the call in uniffiRustCall or uniffiRustCallWithError, as RustBuffer.alloc and free do, so a
 * nonzero code becomes an exception. A RustBuffer.ByValue that a function returns belongs to the
 * Kotlin side, and lifting it frees it. Composer functions take the model's Long handle as their
 * first argument.
 */
package uniffi.wysiwyg_composer

import com.sun.jna.Native

/**
 * The functions of the native library `uniffi_wysiwyg_composer`, bound by name the first time a
 * binding touches this object. Arguments follow the lowering rules of the converters: strings,
 * records, enums and lists as [RustBuffer], Boolean as Byte, UInt as Int, the composer as its
 * Long handle (a clone, which the called function consumes).
 */
@Suppress("KotlinJniMissingFunction")
internal object UniffiLib {
    /**
     * Native.register binds each external function below to the library symbol of the same name.
     * It runs in the object's initializer, so a library that cannot be loaded makes the first
     * access to UniffiLib throw.
     */
    init {
        Native.register(UniffiLib::class.java, "uniffi_wysiwyg_composer")
    }

    /**
     * Created once, together with this object, for wrappers to register native clean-up on;
     * UniffiCleaner runs each registered action at most once.
     */
    val CLEANER: UniffiCleaner = UniffiCleaner.create()

    /**
     * RustBuffer.alloc calls this and throws if the returned buffer has a null data pointer.
     */
    external fun ffi_uniffi_wysiwyg_composer_rustbuffer_alloc(size: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * By RustBuffer's rule, each buffer reaches this exactly once; FfiConverterString.lift and
     * liftFromRustBuffer call it through RustBuffer.free in a finally block.
     */
    external fun ffi_uniffi_wysiwyg_composer_rustbuffer_free(buf: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    /**
     * Creates a composer model and returns its handle; the status is its only argument.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_func_new_composer_model(uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * Per the object's documentation, method calls receive a clone made here and consume it, so
     * the caller's own handle stays usable afterwards.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_clone_composermodel(handle: Long, uniffi_out_err: UniffiRustCallStatus): Long
    /**
     * Returns nothing, so only the status reports a failure to release the handle.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_free_composermodel(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    /**
     * Returns a map buffer of a 4-byte count, then a 4-byte action tag and a 4-byte state tag per
     * entry, each tag 1-based.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_action_states(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Like the other edit methods, this returns a ComposerUpdate serialized in a buffer: the
     * state, then a presence byte and, when that byte is nonzero, a SuggestionPattern.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_backspace(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_bold(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_clear(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_code_block(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Has no return value; the status is its only result.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_debug_panic(handle: Long, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_delete(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * start and end arrive as Int, converted from UInt by FfiConverterUInt without any range
     * check.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_delete_in(handle: Long, start: Int, end: Int, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_enter(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * A String result comes back as a raw UTF-8 buffer whose len is the byte count, with no length
     * prefix. FfiConverterString.lift reads exactly that and replaces malformed bytes.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_html(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_markdown(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_message_html(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_message_markdown(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_plain_text(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns a ComposerState: the length-prefixed HTML, then start and end as 4-byte values.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_current_dom_state(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns a 4-byte tag from 1 to 4; only tag 3, Edit, is followed by a length-prefixed URL.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_link_action(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Returns the URL list in FfiConverterSequenceString's layout, followed by one byte for
     * hasAtRoomMention.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_mentions_state(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_indent(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_inline_code(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_at_room_mention(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * The suggestion is a SuggestionPattern serialized into its own buffer: key, text, start and
     * end.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_at_room_mention_at_suggestion(handle: Long, suggestion: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * url and text arrive as raw UTF-8 buffers from FfiConverterString.lower, with no prefix.
     * attributes is a serialized list from FfiConverterSequenceTypeAttribute, so the two kinds of
     * buffer are laid out differently.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_mention(handle: Long, url: RustBuffer.ByValue, text: RustBuffer.ByValue, attributes: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_mention_at_suggestion(handle: Long, url: RustBuffer.ByValue, text: RustBuffer.ByValue, suggestion: RustBuffer.ByValue, attributes: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_italic(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_ordered_list(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_quote(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_redo(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_remove_links(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text(handle: Long, newText: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text_in(handle: Long, newText: RustBuffer.ByValue, start: Int, end: Int, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * appendSpace arrives as the byte 1 or 0 that FfiConverterBoolean.lower produces.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text_suggestion(handle: Long, newText: RustBuffer.ByValue, suggestion: RustBuffer.ByValue, appendSpace: Byte, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Both positions are UTF-16 code units, passed as Int.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_select(handle: Long, startUtf16Codeunit: Int, endUtf16Codeunit: Int, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * On a parse failure the status code is 1, and error_buf holds a 4-byte tag and a message that
     * DomCreationException.ErrorHandler lifts. Through UniffiNullRustCallStatusErrorHandler, a
     * code of 1 from a call with no declared error becomes an InternalException instead.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_content_from_html(handle: Long, html: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_content_from_markdown(handle: Long, markdown: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Takes the pattern list serialized by FfiConverterSequenceString and returns nothing.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_custom_suggestion_patterns(handle: Long, customSuggestionPatterns: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_link(handle: Long, url: RustBuffer.ByValue, attributes: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    /**
     * Unlike set_link, this also takes the link text as a raw UTF-8 buffer; attributes uses the
     * same serialized list in both.
     */
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_link_with_text(handle: Long, url: RustBuffer.ByValue, text: RustBuffer.ByValue, attributes: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_strike_through(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_to_example_format(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_to_tree(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_underline(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_undo(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_unindent(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_unordered_list(handle: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
}
