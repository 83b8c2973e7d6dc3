package io.element.android.libraries.architecture

import androidx.compose.runtime.Composable

/**
 * Turns events and data into the state that a view renders; [present] runs in composition, so
 * the state it returns is recomposed whenever what it reads changes.
 */
interface Presenter<State> {
    @Composable
    fun present(): State
}
