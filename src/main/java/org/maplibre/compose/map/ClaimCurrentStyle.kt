package org.maplibre.compose.map

/**
 * Returns the StyleClaim from claimStyle with no added work.
 */
@OptIn(ExperimentalMapSnapshotterCacheIdentity::class)
internal suspend inline fun MapSnapshotterImplementation.claimCurrentStyle(): MapSnapshotterImplementation.StyleClaim =
    claimStyle()
