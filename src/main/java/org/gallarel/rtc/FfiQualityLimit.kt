/*
 * Declares three quality levels, LOW to HIGH, with no data.
 */
package org.gallarel.rtc

public enum class FfiQualityLimit {
  LOW,
  MEDIUM,
  HIGH,
  ;

  public companion object
}
