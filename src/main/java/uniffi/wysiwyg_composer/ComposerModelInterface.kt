/*
 * Declares the operations of a rich-text composer model. Edits return a ComposerUpdate with the
 * new state and any suggestion at the cursor. Getters return the content in one format, or a
 * snapshot of state. The two content setters can throw DomCreationException.
 */
package uniffi.wysiwyg_composer

/**
 * A rich-text composer held by the native library: each edit changes its model and returns the
 * [ComposerUpdate] that tells the editor what it now holds.
 */
public interface ComposerModelInterface {
    /**
     * Maps each toolbar action to ENABLED, REVERSED or DISABLED; on the wire it takes a 4-byte
     * count plus 8 bytes per entry.
     */
    fun actionStates(): Map<ComposerAction, ActionState>
    fun backspace(): ComposerUpdate
    fun bold(): ComposerUpdate
    fun clear(): ComposerUpdate
    fun codeBlock(): ComposerUpdate
    /**
     * Returns nothing, so the call's status alone reports how it went.
     */
    fun debugPanic()
    fun delete(): ComposerUpdate
    fun deleteIn(start: UInt, end: UInt): ComposerUpdate
    fun enter(): ComposerUpdate
    fun getContentAsHtml(): String
    fun getContentAsMarkdown(): String
    fun getContentAsMessageHtml(): String
    fun getContentAsMessageMarkdown(): String
    fun getContentAsPlainText(): String
    fun getCurrentDomState(): ComposerState
    fun getLinkAction(): LinkAction
    fun getMentionsState(): MentionsState
    fun indent(): ComposerUpdate
    fun inlineCode(): ComposerUpdate
    fun insertAtRoomMention(): ComposerUpdate
    /**
     * Takes a SuggestionPattern from an earlier ComposerUpdate; by that type's documentation, its
     * start..end range is the part of the text that this call replaces.
     */
    fun insertAtRoomMentionAtSuggestion(suggestion: SuggestionPattern): ComposerUpdate
    fun insertMention(url: String, text: String, attributes: List<Attribute>): ComposerUpdate
    fun insertMentionAtSuggestion(url: String, text: String, suggestion: SuggestionPattern, attributes: List<Attribute>): ComposerUpdate
    fun italic(): ComposerUpdate
    fun orderedList(): ComposerUpdate
    fun quote(): ComposerUpdate
    fun redo(): ComposerUpdate
    fun removeLinks(): ComposerUpdate
    fun replaceText(newText: String): ComposerUpdate
    fun replaceTextIn(newText: String, start: UInt, end: UInt): ComposerUpdate
    fun replaceTextSuggestion(newText: String, suggestion: SuggestionPattern, appendSpace: Boolean): ComposerUpdate
    /**
     * Both arguments count UTF-16 code units, the same unit as Kotlin String indices and as
     * ComposerState.start and end.
     */
    fun select(startUtf16Codeunit: UInt, endUtf16Codeunit: UInt): ComposerUpdate
    /**
     * Per DomCreationException, a ParseException leaves the composer holding its previous content,
     * and no ComposerUpdate is returned.
     */
    @Throws(DomCreationException::class)
    fun setContentFromHtml(html: String): ComposerUpdate
    @Throws(DomCreationException::class)
    fun setContentFromMarkdown(markdown: String): ComposerUpdate
    /**
     * These strings join `@`, `#` and `/` as keys a SuggestionPattern may start with; the call
     * returns no update.
     */
    fun setCustomSuggestionPatterns(customSuggestionPatterns: List<String>)
    fun setLink(url: String, attributes: List<Attribute>): ComposerUpdate
    fun setLinkWithText(url: String, text: String, attributes: List<Attribute>): ComposerUpdate
    fun strikeThrough(): ComposerUpdate
    fun toExampleFormat(): String
    fun toTree(): String
    fun underline(): ComposerUpdate
    fun undo(): ComposerUpdate
    fun unindent(): ComposerUpdate
    fun unorderedList(): ComposerUpdate

    /**
     * The empty companion gives other code a place to attach extension functions to the interface.
     */
    companion object
}
