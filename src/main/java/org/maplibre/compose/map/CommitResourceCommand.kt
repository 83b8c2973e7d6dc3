package org.maplibre.compose.map

import org.maplibre.compose.style.StyleBinding

/**
 * Passes mutate straight to commitSourcesAfterCommand and returns its Boolean unchanged.
 */
@OptIn(ExperimentalMapSnapshotterCacheIdentity::class)
internal suspend inline fun MapSnapshotterImplementation.commitResourceCommand(
    binding: StyleBinding,
    mutate: () -> Unit,
): Boolean = commitSourcesAfterCommand(
    binding = binding,
    mutate = mutate,
)
