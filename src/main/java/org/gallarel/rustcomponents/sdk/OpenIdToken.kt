/*
 * Carries an OpenID token across the native boundary as a RustBuffer. read, write and
 * allocationSize walk the four fields in the same fixed order, so the buffer layout is
 * accessToken, tokenType, matrixServerName, then expiresInSeconds.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * An OpenID token of the signed-in user, valid for [expiresInSeconds].
 */
data class OpenIdToken(
    var accessToken: String,
    var tokenType: String,
    var matrixServerName: String,
    var expiresInSeconds: ULong,
) {
    companion object
}

object FfiConverterTypeOpenIdToken : FfiConverterRustBuffer<OpenIdToken> {
    /**
     * The arguments are read in constructor order. Reordering them here without reordering write
     * would silently swap the three strings.
     */
    override fun read(buf: ByteBuffer): OpenIdToken = OpenIdToken(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
    )

    override fun allocationSize(value: OpenIdToken): ULong = (
            FfiConverterString.allocationSize(value.accessToken) +
            FfiConverterString.allocationSize(value.tokenType) +
            FfiConverterString.allocationSize(value.matrixServerName) +
            FfiConverterULong.allocationSize(value.expiresInSeconds)
    )

    override fun write(value: OpenIdToken, buf: ByteBuffer) {
        FfiConverterString.write(value.accessToken, buf)
        FfiConverterString.write(value.tokenType, buf)
        FfiConverterString.write(value.matrixServerName, buf)
        FfiConverterULong.write(value.expiresInSeconds, buf)
    }
}
