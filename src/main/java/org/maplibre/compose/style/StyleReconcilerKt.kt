@file:JvmName("StyleReconcilerKt")

package org.maplibre.compose.style

/** Checks whether an installed source can be updated to a newly desired definition. */
internal fun SourceDefinition.canUpdateTo(next: SourceDefinition): Boolean =
    when {
        // GeoJson and custom sources update in place only when their options are unchanged. Image
        // sources always do. Other types require the whole definition to be equal.
        this is SourceDefinition.GeoJson && next is SourceDefinition.GeoJson -> options == next.options
        this is SourceDefinition.Image && next is SourceDefinition.Image -> true
        this is SourceDefinition.CustomGeometry && next is SourceDefinition.CustomGeometry -> options == next.options
        this is SourceDefinition.CustomVector && next is SourceDefinition.CustomVector -> options == next.options
        else -> this == next
    }
