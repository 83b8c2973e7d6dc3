package io.element.android.libraries.androidutils.clipboard

/**
 * Access to the system clipboard. The graph binds [AndroidClipboardHelper] to it.
 */
interface ClipboardHelper
