package io.element.android.services.appnavstate.api

/**
 * Tells where in the app the user is: session, space, room, thread. The graph binds the impl's
 * DefaultAppNavigationStateService to it.
 */
interface AppNavigationStateService
