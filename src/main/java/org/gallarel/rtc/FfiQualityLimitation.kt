/*
 * Names what limits quality: nothing, CPU, bandwidth, or another cause.
 */
package org.gallarel.rtc

public enum class FfiQualityLimitation {
  NONE,
  CPU,
  BANDWIDTH,
  OTHER,
  ;

  public companion object
}
