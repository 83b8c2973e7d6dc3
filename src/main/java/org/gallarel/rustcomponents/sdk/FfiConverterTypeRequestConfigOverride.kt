/*
 * Encodes RequestConfigOverride as two optional unsigned longs, retryLimit then timeout, each
 * through FfiConverterOptionalULong.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterTypeRequestConfigOverride: FfiConverterRustBuffer<RequestConfigOverride> {
    override fun read(buf: ByteBuffer): RequestConfigOverride {
        // Fields are read by position, so this order must match both write and the constructor; a
        // swap would silently exchange retryLimit and timeout.
        return RequestConfigOverride(
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
        )
    }

    override fun allocationSize(value: RequestConfigOverride): ULong = (
            FfiConverterOptionalULong.allocationSize(value.retryLimit) +
            FfiConverterOptionalULong.allocationSize(value.timeout))

    override fun write(value: RequestConfigOverride, buf: ByteBuffer) {
        FfiConverterOptionalULong.write(value.retryLimit, buf)
        FfiConverterOptionalULong.write(value.timeout, buf)
    }
}
