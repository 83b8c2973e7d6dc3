package io.element.android.call.api

/**
 * library and core are versioned separately, and core is bundled inside the library's assets.
 */
object ElementCallVersion {
    /** Version of `element-call-embedded`, i.e. the Android library Gradle artifact. */
    val library = "0.1.2"

    /** Version of `element-call` which is embedded into the `element-call-embedded`
     * artifact's assets. */
    val core = "0.5.0"
}
