package io.element.android.call.ui

/** Plain mutable holder for a flag; not Compose state, so writes trigger no recomposition. */
internal class BooleanRef(var value: Boolean = false)
