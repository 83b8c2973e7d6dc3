/*
 * Wraps a plain dismiss callback as a suspending lambda that just calls it.
 */
package io.element.android.features.home.impl.search

internal fun learnMoreDismiss(onDismiss: () -> Unit): suspend () -> Unit = { onDismiss() }
