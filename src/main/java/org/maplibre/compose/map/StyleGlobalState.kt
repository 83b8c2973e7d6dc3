package org.maplibre.compose.map

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

public class StyleGlobalState internal constructor(
    private val style: MapStyleState,
) {
    /** Returns the style's global state without the reserved entries, or `null` if there is none. */
    public suspend fun get(): JsonObject? =
        style.globalStateValues()?.let { values ->
            JsonObject(values.filterKeys { it.startsWith(INTERNAL_GLOBAL_STATE_PREFIX).not() })
        }

    /** Sets a named property to the given value. This method does not suspend. */
    public fun setProperty(
        name: String,
        value: JsonElement,
    ) {
        // get() hides keys with this prefix, so writing them from outside is refused.
        require(name.startsWith(INTERNAL_GLOBAL_STATE_PREFIX).not()) {
            "Global-state names beginning with '$INTERNAL_GLOBAL_STATE_PREFIX' are reserved, was '$name'"
        }
        style.setGlobalStateProperty(name = name, value = value)
    }

    /**
     * Resets a named global-state property by setting it to [JsonNull].
     */
    public fun resetProperty(name: String) {
        // Goes through setProperty, so reserved names are rejected here too.
        setProperty(name, JsonNull)
    }
}

/**
 * Both the filtering in get() and the check in setProperty depend on this prefix.
 */
internal const val INTERNAL_GLOBAL_STATE_PREFIX: String = "maplibre-compose:"
