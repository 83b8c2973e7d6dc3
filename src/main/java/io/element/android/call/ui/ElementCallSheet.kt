/*
 * Identifies which of two call sheets, MORE or REACTIONS, is meant.
 */
package io.element.android.call.ui

enum class ElementCallSheet {
    MORE,
    REACTIONS,
}
