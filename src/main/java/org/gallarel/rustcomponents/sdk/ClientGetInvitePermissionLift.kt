/*
 * Converts the completed RustBuffer into an InvitePermissionState through its FFI converter, after
 * the native future has been completed.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ClientGetInvitePermissionLift : Lambda<InvitePermissionState>(1), Function1<RustBuffer.ByValue, InvitePermissionState> {
    override fun invoke(`it`: RustBuffer.ByValue) = FfiConverterTypeInvitePermissionState.lift(`it`)
}
