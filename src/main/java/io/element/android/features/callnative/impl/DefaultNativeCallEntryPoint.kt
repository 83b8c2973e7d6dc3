package io.element.android.features.callnative.impl

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Internal timeout of five seconds, shared within this module.
 */
internal val CALL_STATE_TIMEOUT: Duration = 5.toDuration(DurationUnit.SECONDS)
