package io.element.android.libraries.core.meta

/**
 * The kind of build the app comes from.
 */
enum class BuildType {
    RELEASE,
    DEBUG,
}
