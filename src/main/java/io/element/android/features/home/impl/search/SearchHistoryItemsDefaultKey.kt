/*
 * A key function that ignores its input and always returns null.
 */
package io.element.android.features.home.impl.search

internal val SearchHistoryItemsDefaultKey: (input: Any?) -> Nothing? = { null }
