package io.element.android.libraries.androidutils.json

import kotlinx.serialization.json.Json

/**
 * Gives the Json instance that the app encodes and decodes with.
 */
fun interface JsonProvider {
    operator fun invoke(): Json
}
