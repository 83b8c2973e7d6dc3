/*
 * Serializes FfiMscSupport as two FfiMscRequirement sequences, missing then warnings, through the
 * same sequence converter. Both lists are written and read back in that order, so the first
 * sequence read always fills missing.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

@Suppress("FunctionName")
public object FfiConverterTypeFfiMscSupport : FfiConverterRustBuffer<FfiMscSupport> {
  override fun read(buf: ByteBuffer): FfiMscSupport {
    return FfiMscSupport(
      missing =
        FfiConverterSequenceTypeFfiMscRequirement.read(buf),
      warnings =
        FfiConverterSequenceTypeFfiMscRequirement.read(buf),
    )
  }

  override fun allocationSize(value: FfiMscSupport) = (
        FfiConverterSequenceTypeFfiMscRequirement.allocationSize(value.missing) +
        FfiConverterSequenceTypeFfiMscRequirement.allocationSize(value.warnings)
  )

  override fun write(value: FfiMscSupport, buf: ByteBuffer) {
    FfiConverterSequenceTypeFfiMscRequirement.write(value.missing, buf)
    FfiConverterSequenceTypeFfiMscRequirement.write(value.warnings, buf)
  }
}
