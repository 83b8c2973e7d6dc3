package io.element.android.call.ui

/**
 * One in-flight reaction bubble: the [bubble], the time it appeared at ([appearedAtNanos], null if unknown)
 * and the [motion] derived from the bubble.
 */
internal data class Flight(val bubble: ElementCallReactionBubbleData, val appearedAtNanos: Long?) {
    /**
     * Computed once at construction; as a body property it is left out of equals, hashCode and
     * copy.
     */
    val motion = ElementCallReactionBubbleMotion(
        bubble.id,
        bubble.spread,
    )
}
