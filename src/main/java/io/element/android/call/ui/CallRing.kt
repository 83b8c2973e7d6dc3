package io.element.android.call.ui

/**
 * The ring shown on a callee's tile while the call rings them: [CALLING] while the ring is out,
 * [NOT_SENT] when it should have rung but the ring could not be sent.
 */
enum class CallRing {
    CALLING,
    NOT_SENT,
}
