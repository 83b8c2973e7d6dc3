package io.element.android.call.ui

/** Optional actions of the call bar. */
enum class ElementCallBarAction { RAISED_HAND, REACTIONS, SCREEN_SHARE }
