package org.maplibre.compose.map

import org.maplibre.compose.style.StyleBinding
import org.maplibre.compose.style.StyleSnapshot

@OptIn(ExperimentalMapSnapshotterCacheIdentity::class)
internal suspend inline fun MapSnapshotterImplementation.publishCaptureStyle(
    capture: MapSnapshotterImplementation.Capture,
    claim: MapSnapshotterImplementation.StyleClaim,
    binding: StyleBinding,
    snapshot: StyleSnapshot,
) {
    // When publishStyle returns false, the binding is invalidated. On success the binding is left
    // untouched.
    if (!publishStyle(capture, claim, binding, snapshot)) {
        binding.invalidate()
    }
}
