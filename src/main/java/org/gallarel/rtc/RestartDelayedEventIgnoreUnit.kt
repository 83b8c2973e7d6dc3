package org.gallarel.rtc

import kotlin.jvm.functions.Function1

/**
 * No-op lift step, letting this void call share the future plumbing.
 */
internal object RestartDelayedEventIgnoreUnit: Function1<Unit, Unit> {
    override fun invoke(it: Unit) {
        // A void future has no result to lift.
    }
}
