/*
 * Offers AUTO or one of four named video codecs: VP8, H264, VP9, AV1.
 */
package org.gallarel.rtc

enum class FfiVideoCodecPreference {
    
    AUTO,
    VP8,
    H264,
    VP9,
    AV1;
    companion object
}
