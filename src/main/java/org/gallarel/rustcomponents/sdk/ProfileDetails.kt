package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * The profile of an event's sender, as a timeline item shows it.
 * No caller in this slice reads its parts, so none cross the boundary.
 */
class ProfileDetails {
    companion object
}

object FfiConverterTypeProfileDetails : FfiConverterRustBuffer<ProfileDetails> {
    override fun read(buf: ByteBuffer): ProfileDetails = ProfileDetails()

    override fun allocationSize(value: ProfileDetails) = 0UL

    override fun write(value: ProfileDetails, buf: ByteBuffer) = Unit
}
