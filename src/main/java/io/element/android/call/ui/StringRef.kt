package io.element.android.call.ui

/** Plain mutable holder for an optional string, such as a tile id; not Compose state. */
internal class StringRef(var value: String? = null)
