package io.element.android.libraries.di

import dev.zacsweers.metro.Qualifier

/**
 * The app's cache directory, which the system may clear.
 */
@Qualifier
annotation class CacheDirectory

/**
 * The directory that holds the sessions' files.
 */
@Qualifier
annotation class SessionsFilesDirectory

/**
 * The directory that holds the sessions' caches.
 */
@Qualifier
annotation class SessionsCacheDirectory
