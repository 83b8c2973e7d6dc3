/*
 * Holds a reference to a native composer object and exposes its editing operations to Kotlin. Each
 * method enters callWithHandle, which raises callCounter so the native object cannot be freed
 * mid-call. It then passes a freshly cloned handle to a UniffiLib function through uniffiRustCall
 * and converts the result with an FfiConverter. callCounter starts at 1 for the owner. destroy or
 * close drops that reference, and the cleaner frees the native object when the count reaches zero,
 * either right away or when the last running call ends. Any call made after that throws
 * IllegalStateException.
 */
package uniffi.wysiwyg_composer

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Because the class is AutoCloseable, Kotlin's use block calls close, and close calls destroy.
 * Every composer operation overrides ComposerModelInterface with the same shape: lower the
 * arguments, call the native function with the cloned handle, and lift the returned value.
 */
open class ComposerModel: Disposable, AutoCloseable, ComposerModelInterface
{

    // The first parameter only selects this overload and is never read. The cleaner registration
    // takes a UniffiCleanAction built from the handle alone, not from this object.
    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     * Wraps a handle to an existing Rust object and registers it for cleanup.
    */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        // handle must be assigned before the cleaner is registered, because cleanable is a val
        // that depends on the same value.
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     * Creates an object without a Rust handle; nothing is freed on cleanup.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero marks an object with no native counterpart. UniffiCleanAction.run skips freeing it,
        // and uniffiCloneHandle throws InternalException for it, so every composer method fails on
        // such an object.
        this.handle = 0L
        // With no cleanable, the cleanable?.clean() calls in destroy and callWithHandle do
        // nothing.
        this.cleanable = null
    }

    // This is the owner's handle. It is only used to make clones and to free the object; method
    // calls receive a clone, never this value directly.
    protected val handle: Long 
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // The counter holds one reference for the owner plus one for each call in progress. For
    // example, with two calls running it reads 3. After destroy it reads 2, and it reaches 0 only
    // when both calls finish, which is when clean runs.
    private val callCounter: AtomicLong = AtomicLong(1L)

    // This becomes true as soon as destroy is requested, which can be before the native object is
    // actually freed if a call still holds the counter.
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.get()

    // The compare-and-set makes repeated destroy calls do nothing, so the owner's reference is
    // dropped exactly once and the counter never goes below the calls still running. If a call is
    // in progress, the decrement here does not reach zero, and freeing happens in callWithHandle's
    // finally block instead.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Synchronized only serializes close calls; destroy is independently safe to call more than
    // once through its compare-and-set.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Being inline, the block's body is compiled into each caller. The count is raised before the
    // native call and lowered afterward, so destroy running on another thread cannot free the
    // object while the block uses it.
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // The counter is read fresh on each retry. The compare-and-set below fails if another
            // thread changed it in between, and the loop repeats.
            val c = this.callCounter.get()
            // Zero means the owner's reference and all call references are gone, so the object was
            // freed or is being freed. Raising the count from zero again would use freed memory.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Without this guard, c + 1 would wrap to Long.MIN_VALUE and the count would no longer
            // track its references.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a clone, not handle. On a NoHandle object, uniffiCloneHandle
            // throws here, after the count was raised, and the finally block still lowers it
            // again.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If destroy ran while this call was in progress, this is the decrement that
                // reaches zero, so the native object is freed on the calling thread as the call
                // returns.
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        /**
         * This runs with only the saved handle value, so it can run after the ComposerModel itself
         * is unreachable.
         */
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return;
            }
            // The status object collects any error reported by the free function.
            // uniffiCheckCallStatus then inspects it with UniffiNullRustCallStatusErrorHandler.
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_free_composermodel(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // Each call asks the native side for a new handle to the same object. The cloned value is what
    // UniffiLib method functions receive as their first argument.
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        // also returns the cloned handle unchanged, but only after the status check has run, so an
        // error from the clone function surfaces before the handle is used.
        return UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_clone_composermodel(handle, status).also {
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    // The native result is lifted by FfiConverterMapTypeComposerActionTypeActionState into a
    // Kotlin map keyed by ComposerAction.
    override fun `actionStates`(): Map<ComposerAction, ActionState> {
        return FfiConverterMapTypeComposerActionTypeActionState.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_action_states(
        it
        ,
        _status)
}
    }
    )
    }
    // Like most operations here, this returns the native ComposerUpdate lifted by
    // FfiConverterTypeComposerUpdate, with no logic on the Kotlin side.
    override fun `backspace`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_backspace(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `bold`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_bold(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `clear`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_clear(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `codeBlock`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_code_block(
        it
        ,
        _status)
}
    }
    )
    }
    // Unlike most operations, nothing is lifted here and the method returns Unit. Any error status
    // is left to uniffiRustCall's handling.
    override fun `debugPanic`() {
        return callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_debug_panic(
        it
        ,
        _status)
}
    }
    }
    override fun `delete`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_delete(
        it
        ,
        _status)
}
    }
    )
    }
    // start and end are each lowered with FfiConverterUInt in that order. No ordering or range
    // check happens on the Kotlin side.
    override fun `deleteIn`(`start`: UInt, `end`: UInt): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_delete_in(
        it
        ,
        FfiConverterUInt.lower(`start`),FfiConverterUInt.lower(`end`),
        _status)
}
    }
    )
    }
    override fun `enter`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_enter(
        it
        ,
        _status)
}
    }
    )
    }
    // The returned text is lifted with FfiConverterString. The other getContentAs methods below
    // follow the same path and differ only in the native function they call.
    override fun `getContentAsHtml`(): String {
        return FfiConverterString.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_html(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `getContentAsMarkdown`(): String {
        return FfiConverterString.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_markdown(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `getContentAsMessageHtml`(): String {
        return FfiConverterString.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_message_html(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `getContentAsMessageMarkdown`(): String {
        return FfiConverterString.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_message_markdown(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `getContentAsPlainText`(): String {
        return FfiConverterString.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_content_as_plain_text(
        it
        ,
        _status)
}
    }
    )
    }
    // The composer state is lifted with FfiConverterTypeComposerState rather than returned as an
    // update.
    override fun `getCurrentDomState`(): ComposerState {
        return FfiConverterTypeComposerState.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_current_dom_state(
        it
        ,
        _status)
}
    }
    )
    }
    // The native result is lifted into a LinkAction by FfiConverterTypeLinkAction.
    override fun `getLinkAction`(): LinkAction {
        return FfiConverterTypeLinkAction.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_link_action(
        it
        ,
        _status)
}
    }
    )
    }
    // The native result is lifted into a MentionsState by FfiConverterTypeMentionsState.
    override fun `getMentionsState`(): MentionsState {
        return FfiConverterTypeMentionsState.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_get_mentions_state(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `indent`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_indent(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `inlineCode`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_inline_code(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `insertAtRoomMention`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_at_room_mention(
        it
        ,
        _status)
}
    }
    )
    }
    // The SuggestionPattern is lowered with FfiConverterTypeSuggestionPattern before the call.
    override fun `insertAtRoomMentionAtSuggestion`(`suggestion`: SuggestionPattern): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_at_room_mention_at_suggestion(
        it
        ,
        FfiConverterTypeSuggestionPattern.lower(`suggestion`),
        _status)
}
    }
    )
    }
    // Arguments are lowered in the order url, text, attributes, which must match the native
    // function's parameter order. The attribute list goes through
    // FfiConverterSequenceTypeAttribute.
    override fun `insertMention`(`url`: String, `text`: String, `attributes`: List<Attribute>): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_mention(
        it
        ,
        FfiConverterString.lower(`url`),FfiConverterString.lower(`text`),FfiConverterSequenceTypeAttribute.lower(`attributes`),
        _status)
}
    }
    )
    }
    // Lowering order here is url, text, suggestion, attributes. The suggestion comes before the
    // attribute list, unlike the parameter layout of insertMention.
    override fun `insertMentionAtSuggestion`(`url`: String, `text`: String, `suggestion`: SuggestionPattern, `attributes`: List<Attribute>): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_insert_mention_at_suggestion(
        it
        ,
        FfiConverterString.lower(`url`),FfiConverterString.lower(`text`),FfiConverterTypeSuggestionPattern.lower(`suggestion`),FfiConverterSequenceTypeAttribute.lower(`attributes`),
        _status)
}
    }
    )
    }
    override fun `italic`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_italic(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `orderedList`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_ordered_list(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `quote`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_quote(
        it
        ,
        _status)
}
    }
    )
    }
    // The result is lifted with FfiConverterTypeComposerUpdate, just as for undo below.
    override fun `redo`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_redo(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `removeLinks`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_remove_links(
        it
        ,
        _status)
}
    }
    )
    }
    // newText is the only argument, lowered with FfiConverterString.
    override fun `replaceText`(`newText`: String): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text(
        it
        ,
        FfiConverterString.lower(`newText`),
        _status)
}
    }
    )
    }
    // newText is lowered first, followed by start and end as UInt values.
    override fun `replaceTextIn`(`newText`: String, `start`: UInt, `end`: UInt): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text_in(
        it
        ,
        FfiConverterString.lower(`newText`),FfiConverterUInt.lower(`start`),FfiConverterUInt.lower(`end`),
        _status)
}
    }
    )
    }
    // appendSpace is lowered with FfiConverterBoolean after the text and the suggestion pattern.
    override fun `replaceTextSuggestion`(`newText`: String, `suggestion`: SuggestionPattern, `appendSpace`: Boolean): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_replace_text_suggestion(
        it
        ,
        FfiConverterString.lower(`newText`),FfiConverterTypeSuggestionPattern.lower(`suggestion`),FfiConverterBoolean.lower(`appendSpace`),
        _status)
}
    }
    )
    }
    // Kotlin String indices are UTF-16 code units, the same unit these parameter names state.
    override fun `select`(`startUtf16Codeunit`: UInt, `endUtf16Codeunit`: UInt): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_select(
        it
        ,
        FfiConverterUInt.lower(`startUtf16Codeunit`),FfiConverterUInt.lower(`endUtf16Codeunit`),
        _status)
}
    }
    )
    }
    // This is one of only two methods that use uniffiRustCallWithError with DomCreationException,
    // so an error reported by the native parser is raised as that exception. The Throws annotation
    // makes the exception visible to Java callers.
    @Throws(DomCreationException::class)
    override fun `setContentFromHtml`(`html`: String): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCallWithError(DomCreationException) { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_content_from_html(
        it
        ,
        FfiConverterString.lower(`html`),
        _status)
}
    }
    )
    }
    // This uses the same error path as setContentFromHtml: a native failure becomes a
    // DomCreationException.
    @Throws(DomCreationException::class)
    override fun `setContentFromMarkdown`(`markdown`: String): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCallWithError(DomCreationException) { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_content_from_markdown(
        it
        ,
        FfiConverterString.lower(`markdown`),
        _status)
}
    }
    )
    }
    // The pattern list is lowered with FfiConverterSequenceString, and nothing is returned to
    // lift.
    override fun `setCustomSuggestionPatterns`(`customSuggestionPatterns`: List<String>) {
        return callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_custom_suggestion_patterns(
        it
        ,
        FfiConverterSequenceString.lower(`customSuggestionPatterns`),
        _status)
}
    }
    }
    // url and attributes are lowered in that order, with attributes going through
    // FfiConverterSequenceTypeAttribute.
    override fun `setLink`(`url`: String, `attributes`: List<Attribute>): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_link(
        it
        ,
        FfiConverterString.lower(`url`),FfiConverterSequenceTypeAttribute.lower(`attributes`),
        _status)
}
    }
    )
    }
    // Arguments are lowered as url, text, attributes, the same order as insertMention.
    override fun `setLinkWithText`(`url`: String, `text`: String, `attributes`: List<Attribute>): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_set_link_with_text(
        it
        ,
        FfiConverterString.lower(`url`),FfiConverterString.lower(`text`),FfiConverterSequenceTypeAttribute.lower(`attributes`),
        _status)
}
    }
    )
    }
    override fun `strikeThrough`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_strike_through(
        it
        ,
        _status)
}
    }
    )
    }
    // The result is lifted with FfiConverterString, just as toTree below returns a lifted string.
    override fun `toExampleFormat`(): String {
        return FfiConverterString.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_to_example_format(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `toTree`(): String {
        return FfiConverterString.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_to_tree(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `underline`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_underline(
        it
        ,
        _status)
}
    }
    )
    }
    // Like every method here, this throws IllegalStateException from callWithHandle once the
    // object's counter has reached zero.
    override fun `undo`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_undo(
        it
        ,
        _status)
}
    }
    )
    }
    override fun `unindent`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_unindent(
        it
        ,
        _status)
}
    }
    )
    }
    // This is the last operation and follows the same callWithHandle and
    // FfiConverterTypeComposerUpdate path as the others.
    override fun `unorderedList`(): ComposerUpdate {
        return FfiConverterTypeComposerUpdate.lift(
     callWithHandle {
    uniffiRustCall { _status -> 
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_method_composermodel_unordered_list(
        it
        ,
        _status)
}
    }
    )
    }
    
    // The companion is empty. It gives the class a Companion that other code can attach extensions
    // to.
    companion object
    

}

/** Creates an empty composer model: no text, the selection at its start, nothing to undo. */
fun `newComposerModel`(): ComposerModel {
    return ComposerModel(UniffiWithHandle,
    uniffiRustCall { _status ->
    UniffiLib.uniffi_uniffi_wysiwyg_composer_fn_func_new_composer_model(
        _status)
}
    )
}
