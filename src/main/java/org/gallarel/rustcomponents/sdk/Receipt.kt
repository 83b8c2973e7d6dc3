package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * A read receipt on a timeline item.
 * No caller in this slice reads its parts, so none cross the boundary.
 */
class Receipt {
    companion object
}

object FfiConverterTypeReceipt : FfiConverterRustBuffer<Receipt> {
    override fun read(buf: ByteBuffer): Receipt = Receipt()

    override fun allocationSize(value: Receipt) = 0UL

    override fun write(value: Receipt, buf: ByteBuffer) = Unit
}
