package io.element.android.services.toolbox.api.sdk

/**
 * The device's Android SDK level, injected so that tests can set it. The graph binds the impl's
 * DefaultBuildVersionSdkIntProvider to it.
 */
interface BuildVersionSdkIntProvider
