/*
 * Declares three string resources as extension properties on Res.string, each built lazily from an
 * entry in one shared strings file under MD. The file-wide opt-in allows use of the internal
 * resource API that these constructors belong to.
 */
@file:OptIn(InternalResourceApi::class)

package org.maplibre.compose.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/** The map library's resources, in the form that the compose resources generator writes. */
internal object Res {
    object string
}

private const val MD: String = "composeResources/org.maplibre.compose.generated/"

private object CommonMainString0 {
    /**
     * by lazy builds each StringResource on first read and reuses it afterwards; all three entries
     * point into the same file and differ only in key and the two numbers.
     */
    val map: StringResource by lazy {
        StringResource("string:map", "map", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 0, 15)))
    }

    val map_engaged: StringResource by lazy {
        StringResource("string:map_engaged", "map_engaged", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16, 31)))
    }

    val map_not_engaged: StringResource by lazy {
        StringResource("string:map_not_engaged", "map_not_engaged", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48, 39)))
    }

}

internal val Res.string.map: StringResource
    get() = CommonMainString0.map

internal val Res.string.map_engaged: StringResource
    get() = CommonMainString0.map_engaged

internal val Res.string.map_not_engaged: StringResource
    get() = CommonMainString0.map_not_engaged

