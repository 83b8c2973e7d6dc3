package io.element.android.libraries.emoji.api

/**
 * Gives the emoji data that the emoji picker shows. The graph binds the impl's
 * DefaultEmojibaseProvider to it.
 */
interface EmojibaseProvider
