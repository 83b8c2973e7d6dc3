package org.gallarel.rustcomponents.sdk

/**
 * The name under which the native library is loaded: `componentName`, unless the system property
 * `uniffi.component.<componentName>.libraryOverride` names another.
 */
internal fun findLibraryName(componentName: String): String =
    System.getProperty("uniffi.component.$componentName.libraryOverride") ?: componentName

// The contract (the calling conventions of buffers, statuses, futures and handles) that these
// bindings were generated for.
private const val UNIFFI_BINDINGS_CONTRACT_VERSION = 30

/** Fails when the library speaks another contract than these bindings. */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    val scaffoldingContractVersion = lib.ffi_matrix_sdk_ffi_uniffi_contract_version()
    if (UNIFFI_BINDINGS_CONTRACT_VERSION != scaffoldingContractVersion) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Fails when the library's checksum of any API item that [lib] declares differs from the checksum
 * of the item these bindings were made for. An item's checksum is that of its name, the part of
 * the symbol after `checksum_` (such as `method_client_login`): its 32-bit FNV-1a hash folded
 * into 16 bits.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    for (method in IntegrityCheckingUniffiLib::class.java.declaredMethods) {
        val item = method.name.substringAfter("_checksum_", "")
        if (item.isEmpty() || method.parameterCount != 0) continue
        if (method.invoke(lib) as Int != uniffiChecksumOf(item)) {
            throw RuntimeException("UniFFI API checksum mismatch for $item: try cleaning and rebuilding your project")
        }
    }
}

private fun uniffiChecksumOf(item: String): Int {
    var hash = 0x811c9dc5.toInt()
    for (byte in item.encodeToByteArray()) {
        hash = (hash xor (byte.toInt() and 0xff)) * 0x01000193
    }
    return (hash xor (hash ushr 16)) and 0xffff
}
