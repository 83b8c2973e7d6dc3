package org.gallarel.rtc

/**
 * Decodes an optional FfiTileRoster and yields null when the buffer encodes none.
 */
internal object MediaSessionNextRosterLift :
    Function1<
        RustBuffer.ByValue,
        FfiTileRoster?
    > {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterOptionalTypeFfiTileRoster.lift(it)
}
