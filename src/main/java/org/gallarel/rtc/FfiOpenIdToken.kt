package org.gallarel.rtc

/**
 * An OpenID token from the Matrix homeserver.
 */
public data class FfiOpenIdToken(
    /** Access token. Sensitive; treat as opaque. */
    public var accessToken: String,
    public var tokenType: String,
    public var matrixServerName: String,
    public var expiresInSecs: ULong
) {
    /**
     * Generated toString includes accessToken, so printing a whole instance reveals it.
     */
    public companion object
}
