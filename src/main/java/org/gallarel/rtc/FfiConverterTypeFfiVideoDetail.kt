package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiVideoDetail : FfiConverterRustBuffer<FfiVideoDetail> {
    override fun read(buf: ByteBuffer): FfiVideoDetail {
        // The leading Int tag picks the variant: 1 is Auto, 2 is Dimensions, 3 is Quality. Any
        // other tag, including 0, throws.
        return when (buf.getInt()) {
            1 -> FfiVideoDetail.Auto
            2 -> FfiVideoDetail.Dimensions(
                FfiConverterUInt.read(buf),
                FfiConverterUInt.read(buf),
            )
            3 -> FfiVideoDetail.Quality(
                FfiConverterTypeFfiQualityLimit.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Auto needs only the 4-byte tag. Dimensions adds width and height, and Quality adds its
     * limit.
     */
    override fun allocationSize(value: FfiVideoDetail) = when(value) {
        is FfiVideoDetail.Auto -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is FfiVideoDetail.Dimensions -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterUInt.allocationSize(value.`width`)
                + FfiConverterUInt.allocationSize(value.`height`)
            )
        }
        is FfiVideoDetail.Quality -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeFfiQualityLimit.allocationSize(value.`limit`)
            )
        }
    }

    override fun write(value: FfiVideoDetail, buf: ByteBuffer) {
        when(value) {
            is FfiVideoDetail.Auto -> {
                // Auto carries no fields, so the tag alone encodes it.
                buf.putInt(1)
                Unit
            }
            is FfiVideoDetail.Dimensions -> {
                buf.putInt(2)
                // Width precedes height, because read builds Dimensions positionally in this same
                // order.
                FfiConverterUInt.write(value.`width`, buf)
                FfiConverterUInt.write(value.`height`, buf)
                Unit
            }
            is FfiVideoDetail.Quality -> {
                buf.putInt(3)
                FfiConverterTypeFfiQualityLimit.write(value.`limit`, buf)
                Unit
            }
        }
    }
}
