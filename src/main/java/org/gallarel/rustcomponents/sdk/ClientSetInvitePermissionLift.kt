/*
 * Passes Unit straight through, because a call with no result has nothing to lift.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ClientSetInvitePermissionLift : Lambda<Unit>(1), Function1<Unit, Unit> {
    override fun invoke(`it`: Unit) = Unit
}
