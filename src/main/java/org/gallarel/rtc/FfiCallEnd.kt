package org.gallarel.rtc

/**
 * Only ConnectionClosed carries data; the other outcomes are payload-free singletons, compared by
 * identity.
 */
sealed class FfiCallEnd {
    object Left : FfiCallEnd()

    object OthersLeft : FfiCallEnd()

    object Unanswered : FfiCallEnd()

    object Declined : FfiCallEnd()

    object SlotClosed : FfiCallEnd()

    object Empty : FfiCallEnd()

    object RingNotSent : FfiCallEnd()

    /**
     * The connection was lost. `message` describes the error for diagnosis, not branching.
     */
    data class ConnectionClosed(
        val reason: FfiConnectionLossReason,
        val message: String,
    ) : FfiCallEnd() {
        companion object
    }

    companion object
}
