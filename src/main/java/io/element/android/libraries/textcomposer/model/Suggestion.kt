package io.element.android.libraries.textcomposer.model

/**
 * What the user is typing for the composer to suggest completions for, such as a mention.
 */
data class Suggestion(
    val text: String,
)
