package io.element.android.libraries.matrix.api.core

/**
 * The Matrix id of a thread: the id of the event that starts it.
 */
@JvmInline
value class ThreadId(val value: String)
