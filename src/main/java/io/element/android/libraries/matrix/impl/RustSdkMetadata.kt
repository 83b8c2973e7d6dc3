package io.element.android.libraries.matrix.impl

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.internal.Factory

/**
 * What the SDK library says of its own build.
 */
@ContributesBinding(AppScope::class)
class RustSdkMetadata {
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
