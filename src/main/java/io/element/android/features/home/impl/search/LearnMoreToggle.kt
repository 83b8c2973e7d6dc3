/*
 * A suspending lambda that returns the negation of the visibility flag it is given.
 */
package io.element.android.features.home.impl.search

internal val learnMoreToggle: suspend (isVisible: Boolean) -> Boolean = { isVisible -> !isVisible }
