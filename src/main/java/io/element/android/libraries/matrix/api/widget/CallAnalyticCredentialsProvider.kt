package io.element.android.libraries.matrix.api.widget

/**
 * Where the call's analytics client sends its events, and as whom; null when the build has none.
 */
interface CallAnalyticCredentialsProvider {
    val posthogApiHost: String?
    val posthogApiKey: String?
    val posthogUserId: String?
}
