package io.element.android.libraries.matrix.api

/**
 * What the SDK says of its own build.
 */
interface SdkMetadata {
    /** The commit that the SDK was built from. */
    val sdkGitSha: String
}
