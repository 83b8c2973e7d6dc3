package io.element.android.libraries.core.uri

/**
 * This string with one "/" at its end, added only when it has none.
 */
fun String.ensureTrailingSlash(): String = if (endsWith("/")) this else "$this/"
