package io.element.android.features.home.impl.search

/**
 * What the global search looks through: the joined rooms by name, or their messages.
 */
enum class GlobalSearchTarget {
    ROOMS,
    MESSAGES,
}
