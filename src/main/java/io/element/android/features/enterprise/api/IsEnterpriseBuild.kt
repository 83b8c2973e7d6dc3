package io.element.android.features.enterprise.api

/**
 * Tells whether this build is an enterprise build.
 */
interface IsEnterpriseBuild {
    operator fun invoke(): Boolean
}
