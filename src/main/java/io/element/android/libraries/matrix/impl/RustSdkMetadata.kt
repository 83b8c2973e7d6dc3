package io.element.android.libraries.matrix.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.api.SdkMetadata
import org.gallarel.rustcomponents.sdk.sdkGitSha

/**
 * What the SDK library says of its own build.
 */
@ContributesBinding(AppScope::class)
class RustSdkMetadata : SdkMetadata {
    override val sdkGitSha: String
        get() = sdkGitSha()

    /** Generated factory: the graph creates RustSdkMetadata through it. */
    class MetroFactory private constructor() : Factory<RustSdkMetadata> {
        override fun invoke(): RustSdkMetadata = newInstance()

        companion object {
            @JvmStatic
            fun create(): Factory<RustSdkMetadata> = MetroFactory()

            @JvmStatic
            fun newInstance(): RustSdkMetadata = RustSdkMetadata()
        }
    }
}
