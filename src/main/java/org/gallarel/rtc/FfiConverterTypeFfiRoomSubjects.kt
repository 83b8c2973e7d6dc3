/*
 * Serializes FfiRoomSubjects as two string sequences back to back, with state event types first
 * and timeline event types second. read must consume them in that same order, and allocationSize
 * is the sum of both encoded sizes.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiRoomSubjects: FfiConverterRustBuffer<FfiRoomSubjects> {
    override fun read(buf: ByteBuffer): FfiRoomSubjects {
        return FfiRoomSubjects(
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: FfiRoomSubjects) = (
            FfiConverterSequenceString.allocationSize(value.stateEventTypes) +
            FfiConverterSequenceString.allocationSize(value.timelineEventTypes)
    )

    override fun write(value: FfiRoomSubjects, buf: ByteBuffer) {
            FfiConverterSequenceString.write(value.stateEventTypes, buf)
            FfiConverterSequenceString.write(value.timelineEventTypes, buf)
    }
}
