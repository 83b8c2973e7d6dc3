package org.maplibre.compose.map

import org.maplibre.compose.style.StyleBinding
import org.maplibre.compose.style.StyleSnapshot

@OptIn(ExperimentalMapSnapshotterCacheIdentity::class)
internal suspend inline fun MapSnapshotterImplementation.declareAndApplyRevision(
    currentBinding: StyleBinding,
    revision: StyleSnapshot,
    currentClaim: MapSnapshotterImplementation.StyleClaim,
    platform: SnapshotterAdapter,
): Boolean {
    // Steps run in this order: declare, record ownership under currentClaim, platform apply, then
    // commit. The returned Boolean comes from the commit, not from apply.
    declareRevision(
        binding = currentBinding,
        revision = revision,
    )
    recordStyleOwnership(
        claim = currentClaim,
        snapshot = revision,
    )
    platform.apply(revision)
    // Commit sources with a no-op mutation once the revision is applied.
    return commitSourcesAfterCommand(
        binding = currentBinding,
        mutate = {},
    )
}
