/*
 * Serializes FfiParticipant as nine fields in a fixed order, handing each field to its own
 * converter: two strings, an optional device id, the local flag, the connection state, an optional
 * decryption failure, a list of stream states, and an optional hand-raise time and position. read
 * rebuilds the participant by consuming fields in the order write emits them, and allocationSize
 * adds up the sizes of the same nine fields.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

@Suppress("FunctionName")
public object FfiConverterTypeFfiParticipant : FfiConverterRustBuffer<FfiParticipant> {
  override fun read(buf: ByteBuffer): FfiParticipant {
    return FfiParticipant(
      memberId =
        FfiConverterString.read(buf),
      userId =
        FfiConverterString.read(buf),
      deviceId =
        FfiConverterOptionalString.read(buf),
      isLocal =
        FfiConverterBoolean.read(buf),
      connection =
        FfiConverterTypeFfiConnectionState.read(buf),
      unableToDecrypt =
        FfiConverterOptionalTypeFfiUnableToDecrypt.read(buf),
      streams =
        FfiConverterSequenceTypeFfiStreamState.read(buf),
      handRaisedAtMs =
        FfiConverterOptionalULong.read(buf),
      handRaisedPosition =
        FfiConverterOptionalUInt.read(buf),
    )
  }

  /**
   * Each term mirrors one write call below. If a field is added to write but not here, the buffer
   * is sized too small.
   */
  override fun allocationSize(value: FfiParticipant) = (
        FfiConverterString.allocationSize(value.memberId) +
        FfiConverterString.allocationSize(value.userId) +
        FfiConverterOptionalString.allocationSize(value.deviceId) +
        FfiConverterBoolean.allocationSize(value.isLocal) +
        FfiConverterTypeFfiConnectionState.allocationSize(value.connection) +
        FfiConverterOptionalTypeFfiUnableToDecrypt.allocationSize(value.unableToDecrypt) +
        FfiConverterSequenceTypeFfiStreamState.allocationSize(value.streams) +
        FfiConverterOptionalULong.allocationSize(value.handRaisedAtMs) +
        FfiConverterOptionalUInt.allocationSize(value.handRaisedPosition)
  )

  override fun write(value: FfiParticipant, buf: ByteBuffer) {
    FfiConverterString.write(value.memberId, buf)
    FfiConverterString.write(value.userId, buf)
    FfiConverterOptionalString.write(value.deviceId, buf)
    FfiConverterBoolean.write(value.isLocal, buf)
    FfiConverterTypeFfiConnectionState.write(value.connection, buf)
    FfiConverterOptionalTypeFfiUnableToDecrypt.write(value.unableToDecrypt, buf)
    FfiConverterSequenceTypeFfiStreamState.write(value.streams, buf)
    // handRaisedAtMs and handRaisedPosition are separate optionals, so this encoding lets one be
    // present without the other.
    FfiConverterOptionalULong.write(value.handRaisedAtMs, buf)
    FfiConverterOptionalUInt.write(value.handRaisedPosition, buf)
  }
}
