/*
 * Hands the completed RustBuffer to the FfiTileRoster converter, which reads it into a Kotlin
 * roster value.
 */
package org.gallarel.rtc

/**
 * Decodes the next FfiTileRoster.
 */
internal object MediaSessionNextRosterLift :
    Function1<
        RustBuffer.ByValue,
        FfiTileRoster
    > {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterTypeFfiTileRoster.lift(it)
}
