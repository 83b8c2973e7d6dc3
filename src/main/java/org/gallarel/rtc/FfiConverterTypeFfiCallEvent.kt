/*
 * Converts each FfiCallEvent variant to and from a ByteBuffer. Each value is written as a 4-byte
 * integer tag from 1 to 13, followed by that variant's fields in a fixed order, and each field is
 * encoded by its own converter. read switches on the tag, allocationSize adds 4 bytes to the sizes
 * of the fields so a buffer can be sized before writing, and write emits the tag and then the
 * fields. All three methods must agree on the tag numbers and the field order, or every field
 * after a mismatch is misread.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiCallEvent : FfiConverterRustBuffer<FfiCallEvent> {
  /**
   * Fields are read positionally, in exactly the order write puts them, and each read advances the
   * buffer. An unknown tag throws after the tag has already been consumed.
   */
  override fun read(buf: ByteBuffer): FfiCallEvent =
      when (buf.getInt()) {
        // The constructor's parameter order must match the write order: memberId, userId, then
        // participantCount.
        1 ->
            FfiCallEvent.ParticipantJoined(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterUInt.read(buf),
            )
        2 ->
            FfiCallEvent.ParticipantLeft(
                FfiConverterString.read(buf),
                FfiConverterUInt.read(buf),
            )
        // Tags 3 to 6 share the same payload of memberId plus stream kind, so only the tag tells
        // these four events apart.
        3 -> FfiCallEvent.StreamStarted(FfiConverterString.read(buf), FfiConverterTypeFfiStreamKind.read(buf))
        4 -> FfiCallEvent.StreamStopped(FfiConverterString.read(buf), FfiConverterTypeFfiStreamKind.read(buf))
        5 -> FfiCallEvent.StreamMuted(FfiConverterString.read(buf), FfiConverterTypeFfiStreamKind.read(buf))
        6 -> FfiCallEvent.StreamUnmuted(FfiConverterString.read(buf), FfiConverterTypeFfiStreamKind.read(buf))
        7 -> FfiCallEvent.KeyImported(FfiConverterString.read(buf), FfiConverterUByte.read(buf))
        // The payload is memberId, then the encryption state, then the diagnostic, in that order.
        8 ->
            FfiCallEvent.FrameEncryptionState(
                FfiConverterString.read(buf),
                FfiConverterTypeFfiFrameEncryptionState.read(buf),
                FfiConverterTypeFfiFrameEncryptionDiagnostic.read(buf),
            )
        // The payload is memberId, then an optional keyIndex, an optional senderUserId, an
        // optional senderDeviceId, and finally the rejection reason. The optional converters
        // handle null values.
        9 ->
            FfiCallEvent.KeyDiscarded(
                FfiConverterString.read(buf),
                FfiConverterOptionalUByte.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterTypeFfiKeyRejection.read(buf),
            )
        // raisedAtMs travels as an unsigned 64-bit value.
        10 -> FfiCallEvent.HandRaised(FfiConverterString.read(buf), FfiConverterULong.read(buf))
        11 -> FfiCallEvent.HandLowered(FfiConverterString.read(buf))
        // The payload is four strings in order: memberId, emoji, name, sound. Swapping any two
        // would still parse but would swap their values.
        12 ->
            FfiCallEvent.Reaction(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
            )
        13 -> FfiCallEvent.UnknownParticipant(FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
      }

  /**
   * The result is 4 bytes for the tag plus each field's reported size. For example, HandLowered is
   * 4 plus the size of memberId. The when has no else branch, so a new variant must be handled
   * here before the code compiles.
   */
  override fun allocationSize(value: FfiCallEvent): ULong =
      when (value) {
        is FfiCallEvent.ParticipantJoined ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterString.allocationSize(value.`userId`) +
                    FfiConverterUInt.allocationSize(value.`participantCount`))
        is FfiCallEvent.ParticipantLeft ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterUInt.allocationSize(value.`participantCount`))
        is FfiCallEvent.StreamStarted ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterTypeFfiStreamKind.allocationSize(value.`kind`))
        is FfiCallEvent.StreamStopped ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterTypeFfiStreamKind.allocationSize(value.`kind`))
        is FfiCallEvent.StreamMuted ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterTypeFfiStreamKind.allocationSize(value.`kind`))
        is FfiCallEvent.StreamUnmuted ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterTypeFfiStreamKind.allocationSize(value.`kind`))
        is FfiCallEvent.KeyImported ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterUByte.allocationSize(value.`keyIndex`))
        is FfiCallEvent.FrameEncryptionState ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterTypeFfiFrameEncryptionState.allocationSize(value.`state`) +
                    FfiConverterTypeFfiFrameEncryptionDiagnostic.allocationSize(value.`diagnostic`))
        is FfiCallEvent.KeyDiscarded ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterOptionalUByte.allocationSize(value.`keyIndex`) +
                    FfiConverterOptionalString.allocationSize(value.`senderUserId`) +
                    FfiConverterOptionalString.allocationSize(value.`senderDeviceId`) +
                    FfiConverterTypeFfiKeyRejection.allocationSize(value.`reason`))
        is FfiCallEvent.HandRaised ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterULong.allocationSize(value.`raisedAtMs`))
        is FfiCallEvent.HandLowered ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`))
        is FfiCallEvent.Reaction ->
            (4UL + FfiConverterString.allocationSize(value.`memberId`) +
                    FfiConverterString.allocationSize(value.`emoji`) +
                    FfiConverterString.allocationSize(value.`name`) +
                    FfiConverterString.allocationSize(value.`sound`))
        is FfiCallEvent.UnknownParticipant ->
            (4UL + FfiConverterString.allocationSize(value.`identity`))
      }

  /**
   * The buffer must have at least allocationSize(value) bytes remaining, otherwise ByteBuffer
   * throws BufferOverflowException partway through the write.
   */
  override fun write(value: FfiCallEvent, buf: ByteBuffer) {
    when (value) {
      is FfiCallEvent.ParticipantJoined -> {
        // This tag, and each tag below, must equal the number that read maps back to the same
        // variant.
        buf.putInt(1)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterString.write(value.`userId`, buf)
        FfiConverterUInt.write(value.`participantCount`, buf)
      }
      is FfiCallEvent.ParticipantLeft -> {
        buf.putInt(2)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterUInt.write(value.`participantCount`, buf)
      }
      is FfiCallEvent.StreamStarted -> {
        buf.putInt(3)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterTypeFfiStreamKind.write(value.`kind`, buf)
      }
      is FfiCallEvent.StreamStopped -> {
        buf.putInt(4)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterTypeFfiStreamKind.write(value.`kind`, buf)
      }
      is FfiCallEvent.StreamMuted -> {
        buf.putInt(5)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterTypeFfiStreamKind.write(value.`kind`, buf)
      }
      is FfiCallEvent.StreamUnmuted -> {
        buf.putInt(6)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterTypeFfiStreamKind.write(value.`kind`, buf)
      }
      is FfiCallEvent.KeyImported -> {
        buf.putInt(7)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterUByte.write(value.`keyIndex`, buf)
      }
      is FfiCallEvent.FrameEncryptionState -> {
        buf.putInt(8)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterTypeFfiFrameEncryptionState.write(value.`state`, buf)
        FfiConverterTypeFfiFrameEncryptionDiagnostic.write(value.`diagnostic`, buf)
      }
      is FfiCallEvent.KeyDiscarded -> {
        // The write order must mirror read: memberId, keyIndex, senderUserId, senderDeviceId,
        // reason.
        buf.putInt(9)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterOptionalUByte.write(value.`keyIndex`, buf)
        FfiConverterOptionalString.write(value.`senderUserId`, buf)
        FfiConverterOptionalString.write(value.`senderDeviceId`, buf)
        FfiConverterTypeFfiKeyRejection.write(value.`reason`, buf)
      }
      is FfiCallEvent.HandRaised -> {
        buf.putInt(10)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterULong.write(value.`raisedAtMs`, buf)
      }
      is FfiCallEvent.HandLowered -> {
        buf.putInt(11)
        FfiConverterString.write(value.`memberId`, buf)
      }
      is FfiCallEvent.Reaction -> {
        buf.putInt(12)
        FfiConverterString.write(value.`memberId`, buf)
        FfiConverterString.write(value.`emoji`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`sound`, buf)
      }
      is FfiCallEvent.UnknownParticipant -> {
        // UnknownParticipant carries identity rather than memberId.
        buf.putInt(13)
        FfiConverterString.write(value.`identity`, buf)
      }
    }
  }
}
