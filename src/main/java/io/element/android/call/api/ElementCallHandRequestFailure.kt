package io.element.android.call.api

/**
 * Types of failure that can occur when raising/lowering hand during call.
 */
enum class ElementCallHandRequestFailure {
    /**
     * Each value names which hand request failed, raising or lowering.
     */
    RAISE,
    LOWER,
}
