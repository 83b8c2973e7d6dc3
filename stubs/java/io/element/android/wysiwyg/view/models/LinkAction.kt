/*
 * Stand-in for the rich-text editor library of the app's maker (io.element.android.wysiwyg), which
 * can't be used here. It holds only what the project names: the link action that the editor asks
 * the link dialog for.
 */
package io.element.android.wysiwyg.view.models

sealed interface LinkAction {
    /** No text is selected: the dialog asks for a text and its link. */
    data object InsertLink : LinkAction

    /** Text is selected: the dialog sets its link, or changes [currentUrl] when it has one. */
    data class SetLink(val currentUrl: String?) : LinkAction
}
