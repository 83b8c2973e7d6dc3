/*
 * Decodes the completed RustBuffer into a Kotlin String through FfiConverterString.
 */
package org.gallarel.rustcomponents.sdk

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ClientRtcLivekitGetTokenLift : Lambda<String>(1), Function1<RustBuffer.ByValue, String> {
    override fun invoke(`it`: RustBuffer.ByValue) = FfiConverterString.lift(`it`)
}
