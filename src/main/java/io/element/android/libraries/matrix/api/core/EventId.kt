package io.element.android.libraries.matrix.api.core

/**
 * The Matrix id of an event, such as `$event_id`.
 */
@JvmInline
value class EventId(val value: String)
