package org.gallarel.rtc

/**
 * equals and hashCode read every mutable field, so changing one breaks hash-key lookups.
 */
public data class FfiPublishOptions(
  public var kind: FfiStreamKind,
  public var audio: FfiAudioSourceConfig?,
  public var video: FfiVideoSourceConfig?,
  public var simulcast: kotlin.Boolean,
  public var muted: kotlin.Boolean,
  public var videoCodec: FfiVideoCodecPreference,
  /**
   * Optional video encoding limits. See [FfiVideoEncodingLimits].
   * Default (when the field is absent) is `null`.
   */
  public var videoEncoding: FfiVideoEncodingLimits? = null,
) {
  public companion object
}
