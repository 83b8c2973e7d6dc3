package io.element.android.libraries.permissions.api

/**
 * Tells whether the app holds a runtime permission and whether the user was asked for it. The
 * graph binds the impl's DefaultPermissionStateProvider to it.
 */
interface PermissionStateProvider
