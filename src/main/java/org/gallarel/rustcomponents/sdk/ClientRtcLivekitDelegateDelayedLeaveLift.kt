/*
 * Returns Unit for any input, since a call with no result has nothing to convert.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ClientRtcLivekitDelegateDelayedLeaveLift : Lambda<Unit>(1), Function1<Unit, Unit> {
    override fun invoke(`it`: Unit) = Unit
}
