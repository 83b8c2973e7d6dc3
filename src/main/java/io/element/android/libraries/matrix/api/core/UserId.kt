package io.element.android.libraries.matrix.api.core

/**
 * The Matrix id of a user, such as `@name:domain`.
 */
@JvmInline
value class UserId(val value: String)
