/*
 * Reads and writes a list of joined memberships in a byte buffer as an Int count followed by each
 * membership. Every element is handled by the single-membership converter.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeJoinedMembership : FfiConverterRustBuffer<List<JoinedMembership>> {
    override fun read(buf: ByteBuffer): List<JoinedMembership> {
        val len = buf.getInt()
        return List<JoinedMembership>(len) {
            FfiConverterTypeJoinedMembership.read(buf)
        }
    }

    /**
     * For an empty list this returns 4, which covers only the length prefix.
     */
    override fun allocationSize(value: List<JoinedMembership>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeJoinedMembership.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<JoinedMembership>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeJoinedMembership.write(it, buf)
        }
    }
}
