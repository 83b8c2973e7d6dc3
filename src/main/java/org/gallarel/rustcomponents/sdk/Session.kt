/*
 * Holds a signed-in session as plain data and converts it to and from the byte layout the native
 * side uses: five fields in a fixed order, four strings and one optional string.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * A signed-in session: what [Client.session] gives and [Client.restoreSession] takes up again.
 */
data class Session(
    var accessToken: String,
    var refreshToken: String?,
    var userId: String,
    var deviceId: String,
    var homeserverUrl: String,
) {
    companion object
}

/**
 * read, allocationSize and write must all take the fields in the same order: accessToken,
 * refreshToken, userId, deviceId, homeserverUrl. Swapping two lines in only one of them would hand
 * the values to the wrong properties on the other side.
 */
object FfiConverterTypeSession : FfiConverterRustBuffer<Session> {
    override fun read(buf: ByteBuffer): Session = Session(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
    )

    override fun allocationSize(value: Session): ULong = (
            FfiConverterString.allocationSize(value.accessToken) +
            FfiConverterOptionalString.allocationSize(value.refreshToken) +
            FfiConverterString.allocationSize(value.userId) +
            FfiConverterString.allocationSize(value.deviceId) +
            FfiConverterString.allocationSize(value.homeserverUrl)
    )

    override fun write(value: Session, buf: ByteBuffer) {
        FfiConverterString.write(value.accessToken, buf)
        FfiConverterOptionalString.write(value.refreshToken, buf)
        FfiConverterString.write(value.userId, buf)
        FfiConverterString.write(value.deviceId, buf)
        FfiConverterString.write(value.homeserverUrl, buf)
    }
}
