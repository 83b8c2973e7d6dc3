/*
 * Declares the closed set of signed-out events, which holds only Submit.
 */
package io.element.android.features.signedout.impl

sealed interface SignedOutEvent {
    data object Submit : SignedOutEvent
}
