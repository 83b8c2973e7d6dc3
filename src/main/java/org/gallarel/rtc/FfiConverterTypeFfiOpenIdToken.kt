/*
 * Packs an FfiOpenIdToken into a byte buffer as three strings, accessToken, tokenType and
 * matrixServerName, followed by expiresInSecs as an unsigned long. read, write and allocationSize
 * all follow this one order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiOpenIdToken : FfiConverterRustBuffer<FfiOpenIdToken> {
  override fun read(buf: ByteBuffer): FfiOpenIdToken {
    return FfiOpenIdToken(
      accessToken =
        FfiConverterString.read(buf),
      tokenType =
        FfiConverterString.read(buf),
      matrixServerName =
        FfiConverterString.read(buf),
      expiresInSecs =
        FfiConverterULong.read(buf),
    )
  }

  override fun allocationSize(value: FfiOpenIdToken) = (
        FfiConverterString.allocationSize(value.accessToken) +
        FfiConverterString.allocationSize(value.tokenType) +
        FfiConverterString.allocationSize(value.matrixServerName) +
        FfiConverterULong.allocationSize(value.expiresInSecs)
  )

  override fun write(value: FfiOpenIdToken, buf: ByteBuffer) {
        FfiConverterString.write(value.accessToken, buf)
        FfiConverterString.write(value.tokenType, buf)
        FfiConverterString.write(value.matrixServerName, buf)
        // The expiry goes last, after the three strings, so read reaches it only once all the
        // string fields have been consumed.
        FfiConverterULong.write(value.expiresInSecs, buf)
  }
}
