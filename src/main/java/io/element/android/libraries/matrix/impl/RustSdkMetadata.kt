package io.element.android.libraries.matrix.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.matrix.api.SdkMetadata

/**
 * What the SDK library says of its own build.
 */
@ContributesBinding(AppScope::class)
class RustSdkMetadata : SdkMetadata {
    // The SDK bindings give no sdkGitSha() function yet (their integrity checks name it), so the
    // commit of the SDK build is not known here.
    override val sdkGitSha: String = "unknown"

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
