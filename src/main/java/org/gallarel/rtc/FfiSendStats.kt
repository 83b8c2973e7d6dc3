package org.gallarel.rtc

/** The publishing side's send statistics. */
data class FfiSendStats(
    /** Per-layer send statistics. */
    var layers: List<FfiSendLayerStats>,
) {
    /**
     * Empty companion is an extension point. An empty layers list is allowed; nothing here
     * requires a layer.
     */
    companion object
}
