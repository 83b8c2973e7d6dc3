@file:JvmName("ElementCallPlatformKt")

package io.element.android.call.impl

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Maximum spread for incoming reaction bursts.
 */
internal val MAXIMUM_REACTION_SPREAD: Duration = 500.toDuration(DurationUnit.MILLISECONDS)
