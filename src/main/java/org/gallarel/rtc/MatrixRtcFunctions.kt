package org.gallarel.rtc

/**
 * The reactions the engine offers, in the order to show them, each with the sound it plays.
 */
fun reactionCatalogue(): List<FfiReactionKind> = FfiConverterSequenceTypeFfiReactionKind.lift(
    uniffiRustCall { status ->
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_func_reaction_catalogue(status)
    }
)

/**
 * The video codecs the engine can send with on this device, [FfiVideoCodecPreference.AUTO] included.
 */
fun supportedVideoCodecs(): List<FfiVideoCodecPreference> = FfiConverterSequenceTypeFfiVideoCodecPreference.lift(
    uniffiRustCall { status ->
        UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_func_supported_video_codecs(status)
    }
)
