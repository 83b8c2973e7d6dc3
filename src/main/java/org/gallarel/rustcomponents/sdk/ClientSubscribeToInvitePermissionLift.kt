/*
 * Wraps the completed 64-bit value in a TaskHandle through FfiConverterTypeTaskHandle.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ClientSubscribeToInvitePermissionLift : Lambda<TaskHandle>(1), Function1<Long, TaskHandle> {
    override fun invoke(`it`: Long) = FfiConverterTypeTaskHandle.lift(`it`)
}
