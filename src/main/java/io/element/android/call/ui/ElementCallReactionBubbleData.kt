/*
 * Holds one reaction bubble's emoji, sender and origin, with zero default spread.
 */
package io.element.android.call.ui

import kotlin.time.Duration

data class ElementCallReactionBubbleData(
    val id: Long,
    val emoji: String,
    val senderName: String,
    val isLocal: Boolean,
    val spread: Duration = Duration.ZERO,
)
