package io.element.android.features.rageshake.api.logs

/**
 * Writes the application's version banner to the logs.
 */
interface ApplicationInfoLogger {
    fun log()
}
