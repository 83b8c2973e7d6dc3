/*
 * Identifies which settings sheet is meant: preferences or developer options.
 */
package io.element.android.call.ui

enum class ElementCallSettingsSheet {
    PREFERENCES,
    DEVELOPER_OPTIONS,
}
