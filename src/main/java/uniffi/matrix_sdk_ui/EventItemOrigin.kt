package uniffi.matrix_sdk_ui

/**
 * Where a timeline item came from: sent from this device, received through sync, or loaded by
 * back-pagination.
 */
enum class EventItemOrigin {
    LOCAL,
    SYNC,
    PAGINATION,
    ;

    companion object
}
