package io.element.android.features.callnative.api.analytics

/**
 * Client responsible for sending call analytics events.
 *
 * Call [close] when the client is no longer needed.
 */
interface CallAnalyticsClient {
    /**
     * Send an analytics event.
     * @param event The name of the event.
     * @param properties The properties to submit with the event.
     */
    fun capture(event: String, properties: Map<String, Any>)

    /**
     * Release any resources held by the client.
     */
    fun close()
}
