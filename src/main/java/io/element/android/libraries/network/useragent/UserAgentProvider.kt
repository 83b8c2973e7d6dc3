package io.element.android.libraries.network.useragent

/**
 * The User-Agent that the app sends to servers.
 */
fun interface UserAgentProvider {
    fun provide(): String
}
