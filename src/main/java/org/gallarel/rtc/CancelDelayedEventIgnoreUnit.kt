package org.gallarel.rtc

import kotlin.jvm.functions.Function1

/**
 * No-op lift step, so a void call fits the same future signature.
 */
internal object CancelDelayedEventIgnoreUnit: Function1<Unit, Unit> {
    override fun invoke(it: Unit) {
        // A void future has no result to lift.
    }
}
