package io.element.android.call.ui

/** Plain mutable holder for a set of strings; not Compose state, so writes trigger no recomposition. */
internal class SetRef {
    /**
     * Starts empty; the Set is read-only, so updates replace it whole.
     */
    var value: Set<String> = emptySet()
}
