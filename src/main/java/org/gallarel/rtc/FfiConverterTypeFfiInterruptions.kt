/*
 * Carries an FfiInterruptions snapshot across a ByteBuffer as signalling health, the
 * own-membership flag and the own media connection state, followed by four lists of strings. Each
 * field goes through its type's converter, and all three methods share one field order, so read
 * rebuilds the record from exactly the bytes that write laid down.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiInterruptions: FfiConverterRustBuffer<FfiInterruptions> {
    override fun read(buf: ByteBuffer): FfiInterruptions {
        return FfiInterruptions(
            signalling = FfiConverterTypeFfiSignallingHealth.read(buf),
            ownMembershipLapsed = FfiConverterBoolean.read(buf),
            ownMedia = FfiConverterTypeFfiConnectionState.read(buf),
            membersReconnecting = FfiConverterSequenceString.read(buf),
            membersUnreachable = FfiConverterSequenceString.read(buf),
            unableToDecrypt = FfiConverterSequenceString.read(buf),
            unmappable = FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * The fields are summed in the same order that write uses, so the three methods must change
     * together.
     */
    override fun allocationSize(value: FfiInterruptions) = (
            FfiConverterTypeFfiSignallingHealth.allocationSize(value.signalling) +
            FfiConverterBoolean.allocationSize(value.ownMembershipLapsed) +
            FfiConverterTypeFfiConnectionState.allocationSize(value.ownMedia) +
            FfiConverterSequenceString.allocationSize(value.membersReconnecting) +
            FfiConverterSequenceString.allocationSize(value.membersUnreachable) +
            FfiConverterSequenceString.allocationSize(value.unableToDecrypt) +
            FfiConverterSequenceString.allocationSize(value.unmappable)
    )

    override fun write(value: FfiInterruptions, buf: ByteBuffer) {
        FfiConverterTypeFfiSignallingHealth.write(value.signalling, buf)
        FfiConverterBoolean.write(value.ownMembershipLapsed, buf)
        FfiConverterTypeFfiConnectionState.write(value.ownMedia, buf)
        // The four string lists are written one after another, and read assigns them by position
        // alone, so swapping two of them here would put ids in the wrong list on read.
        FfiConverterSequenceString.write(value.membersReconnecting, buf)
        FfiConverterSequenceString.write(value.membersUnreachable, buf)
        FfiConverterSequenceString.write(value.unableToDecrypt, buf)
        FfiConverterSequenceString.write(value.unmappable, buf)
    }
}
