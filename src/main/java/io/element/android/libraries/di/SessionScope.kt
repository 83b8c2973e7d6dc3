package io.element.android.libraries.di

/**
 * The scope of the graph of one signed-in session.
 */
abstract class SessionScope private constructor()
