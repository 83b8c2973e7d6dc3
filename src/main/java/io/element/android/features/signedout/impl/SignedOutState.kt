/*
 * Holds only the sink through which SignedOutView sends Submit to the presenter.
 */
package io.element.android.features.signedout.impl

data class SignedOutState(
    val eventSink: (SignedOutEvent) -> Unit,
)
