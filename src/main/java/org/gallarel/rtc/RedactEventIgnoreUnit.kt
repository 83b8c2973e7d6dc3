package org.gallarel.rtc

import kotlin.jvm.functions.Function1

/**
 * No-op lift step, because a void future yields nothing to decode.
 */
internal object RedactEventIgnoreUnit: Function1<Unit, Unit> {
    override fun invoke(it: Unit) {
        // A void future has no result to lift.
    }
}
