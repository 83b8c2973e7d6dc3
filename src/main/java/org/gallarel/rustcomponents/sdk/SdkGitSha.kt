package org.gallarel.rustcomponents.sdk

/**
 * The git commit that the SDK library was built from.
 */
fun sdkGitSha(): String {
    return FfiConverterString.lift(
        uniffiRustCall { status ->
            UniffiLib.uniffi_matrix_sdk_ffi_fn_func_sdk_git_sha(status)
        },
    )
}
