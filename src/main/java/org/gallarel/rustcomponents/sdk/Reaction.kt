package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * The reactions of one key on a timeline item.
 * No caller in this slice reads its parts, so none cross the boundary.
 */
class Reaction {
    companion object
}

object FfiConverterTypeReaction : FfiConverterRustBuffer<Reaction> {
    override fun read(buf: ByteBuffer): Reaction = Reaction()

    override fun allocationSize(value: Reaction) = 0UL

    override fun write(value: Reaction, buf: ByteBuffer) = Unit
}
