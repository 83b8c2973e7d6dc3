package io.element.android.libraries.di

/**
 * The scope of the graph of one open room, inside a session's graph.
 */
abstract class RoomScope private constructor()
