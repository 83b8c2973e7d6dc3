/*
 * Gives source types the library does not model a concrete handle that adds nothing to
 * SourceHandleImpl and passes every argument through unchanged.
 */
package org.maplibre.compose.sources

import org.maplibre.compose.style.StyleBinding
import org.maplibre.compose.style.StyleHandleOperationGuard

internal class UnmodeledSourceHandleImpl(
    id: String,
    attributionHtml: String,
    style: StyleBinding,
    kind: String,
    currentKind: () -> String?,
    operations: StyleHandleOperationGuard,
) : SourceHandleImpl(id, attributionHtml, style, kind, currentKind, operations)
