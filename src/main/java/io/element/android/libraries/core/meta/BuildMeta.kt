package io.element.android.libraries.core.meta

/**
 * What the app knows about its own build: names, version and source revision, and flags.
 */
data class BuildMeta(
    val isDebuggable: Boolean,
    val isEnterpriseBuild: Boolean,
    val isReleaseBuild: Boolean,
    val applicationName: String,
    val productionApplicationName: String,
    val desktopApplicationName: String,
    val appFlavor: String,
    val lowPrivacyLoggingEnabled: Boolean,
    val versionName: String,
    val versionCode: Long,
    val gitRevision: String,
    val gitBranchName: String,
)
