package io.element.android.libraries.di.annotations

import dev.zacsweers.metro.Qualifier

/**
 * The application's Context, which lives as long as the app.
 */
@Qualifier
annotation class ApplicationContext

/**
 * The CoroutineScope that lives as long as the app.
 */
@Qualifier
annotation class AppCoroutineScope

/**
 * The CoroutineScope that lives as long as the open room.
 */
@Qualifier
annotation class RoomCoroutineScope
