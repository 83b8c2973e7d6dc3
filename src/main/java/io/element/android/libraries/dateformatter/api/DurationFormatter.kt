package io.element.android.libraries.dateformatter.api

/**
 * Formats durations for display. The graph binds the impl's DefaultDurationFormatter to it.
 */
interface DurationFormatter
