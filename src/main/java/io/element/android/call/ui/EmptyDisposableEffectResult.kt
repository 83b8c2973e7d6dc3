/*
 * A disposable effect result whose dispose does nothing.
 */
package io.element.android.call.ui

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposableEffectResult : DisposableEffectResult {
    override fun dispose() = Unit
}
