package io.element.android.libraries.permissions.impl

/**
 * Keeps what the app asked the user about permissions. The graph binds [DefaultPermissionsStore]
 * to it.
 */
interface PermissionsStore
