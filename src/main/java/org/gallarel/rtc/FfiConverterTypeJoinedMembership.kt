/*
 * Converts a JoinedMembership to and from a byte buffer as ten fields: required strings, optional
 * strings, a sequence of FfiRtcTransport values and a list of strings. read, allocationSize and
 * write visit the fields in one fixed order, and nothing else defines the layout, since no field
 * is tagged. Nullable fields go through the optional converters, and the two lists go through the
 * sequence converters.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeJoinedMembership : FfiConverterRustBuffer<JoinedMembership> {
    /**
     * Arguments are positional, so this order must match both the JoinedMembership constructor and
     * the order that write uses.
     */
    override fun read(buf: ByteBuffer) = JoinedMembership(
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterOptionalString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterOptionalString.read(buf),
        FfiConverterOptionalString.read(buf),
        FfiConverterSequenceTypeFfiRtcTransport.read(buf),
        FfiConverterSequenceString.read(buf),
    )

    override fun allocationSize(value: JoinedMembership) = (
            FfiConverterString.allocationSize(value.roomId) +
            FfiConverterString.allocationSize(value.slotId) +
            FfiConverterString.allocationSize(value.sender) +
            FfiConverterOptionalString.allocationSize(value.senderDeviceId) +
            FfiConverterString.allocationSize(value.stickyKey) +
            FfiConverterString.allocationSize(value.memberId) +
            FfiConverterOptionalString.allocationSize(value.membershipEventId) +
            FfiConverterOptionalString.allocationSize(value.application) +
            FfiConverterSequenceTypeFfiRtcTransport.allocationSize(value.transports) +
            FfiConverterSequenceString.allocationSize(value.canSubscribe)
    )

    override fun write(value: JoinedMembership, buf: ByteBuffer) {
        FfiConverterString.write(value.roomId, buf)
        FfiConverterString.write(value.slotId, buf)
        FfiConverterString.write(value.sender, buf)
        // Nullable fields use the optional converter, matching how read decodes them at the same
        // positions.
        FfiConverterOptionalString.write(value.senderDeviceId, buf)
        FfiConverterString.write(value.stickyKey, buf)
        FfiConverterString.write(value.memberId, buf)
        FfiConverterOptionalString.write(value.membershipEventId, buf)
        FfiConverterOptionalString.write(value.application, buf)
        FfiConverterSequenceTypeFfiRtcTransport.write(value.transports, buf)
        FfiConverterSequenceString.write(value.canSubscribe, buf)
    }
}
