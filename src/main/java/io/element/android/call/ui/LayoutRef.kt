/*
 * Holds a mutable, initially null stage layout and a viewport height starting at zero.
 */
package io.element.android.call.ui

private class LayoutRef {
    var value: CallStageLayout? = null
    var viewportHeight: Float = 0f
}
