/*
 * Builds the User-Agent string that the app sends to servers and returns that same string on every
 * call. The string combines the app's build metadata, the device's Build fields and the SDK's git
 * revision. The graph creates this class through the nested MetroFactory. That factory keeps
 * providers for BuildMeta and SdkMetadata, reads both each time it is invoked, and passes them to
 * the constructor through newInstance.
 */
package io.element.android.libraries.network.useragent

import android.os.Build
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.SdkMetadata

/**
 * `<application>/<version> (<manufacturer> <model>; Android <release>; Sdk <sdk revision>)`,
 * built once: none of its parts changes while the app runs.
 */
@ContributesBinding(AppScope::class)
@SingleIn(AppScope::class)
class DefaultUserAgentProvider(
    private val buildMeta: BuildMeta,
    private val sdkMetadata: SdkMetadata,
) : UserAgentProvider {
    /**
     * Built on the first call to provide, so BuildMeta and SdkMetadata are only read then. Lazy's
     * default mode makes concurrent first calls share one string.
     */
    private val userAgent by lazy {
        "${buildMeta.applicationName}/${buildMeta.versionName} " +
            "(${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; Sdk ${sdkMetadata.sdkGitSha})"
    }

    override fun provide(): String = userAgent

    /** Generated factory: the graph creates DefaultUserAgentProvider through it. */
    class MetroFactory private constructor(
        private val buildMeta: Provider<BuildMeta>,
        private val sdkMetadata: Provider<out SdkMetadata>,
    ) : Factory<DefaultUserAgentProvider> {
        /**
         * Each call reads both providers and constructs a new instance.
         */
        override fun invoke(): DefaultUserAgentProvider = newInstance(buildMeta(), sdkMetadata())

        companion object {
            @JvmStatic
            fun create(buildMeta: Provider<BuildMeta>, sdkMetadata: Provider<out SdkMetadata>): Factory<DefaultUserAgentProvider> =
                MetroFactory(buildMeta, sdkMetadata)

            @JvmStatic
            fun newInstance(buildMeta: BuildMeta, sdkMetadata: SdkMetadata): DefaultUserAgentProvider =
                DefaultUserAgentProvider(buildMeta, sdkMetadata)
        }
    }
}
