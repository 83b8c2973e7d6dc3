package io.element.android.services.appnavstate.api

/**
 * Holds the rooms that are open, per session. The graph binds the impl's DefaultActiveRoomsHolder
 * to it.
 */
interface ActiveRoomsHolder
