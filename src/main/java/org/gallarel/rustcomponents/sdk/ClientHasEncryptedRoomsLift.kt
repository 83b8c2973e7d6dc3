/*
 * Maps the completed raw byte to a Kotlin Boolean through FfiConverterBoolean.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ClientHasEncryptedRoomsLift : Lambda<Boolean>(1), Function1<Byte, Boolean> {
    override fun invoke(`it`: Byte) = FfiConverterBoolean.lift(`it`)
}
