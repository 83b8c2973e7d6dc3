package io.element.android.features.preferences.api

/**
 * Tells the app when a session's cache has been cleared.
 */
interface CacheService
