package uniffi.ruma_events

import com.sun.jna.Native

/**
 * The functions of the native library `ruma_events`, bound by name the first time a binding
 * touches this object. Arguments follow the lowering rules of the converters: enums as
 * [RustBuffer], Boolean as Byte, ULong as Long.
 */
@Suppress("KotlinJniMissingFunction")
internal object UniffiLib {
    init {
        Native.register(UniffiLib::class.java, "ruma_events")
    }

    external fun ffi_ruma_events_rustbuffer_alloc(size: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun ffi_ruma_events_rustbuffer_free(buf: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus)
    external fun uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_display(self: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    external fun uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_eq_eq(self: RustBuffer.ByValue, other: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Byte
    external fun uniffi_ruma_events_fn_method_globalaccountdataeventtype_uniffi_trait_hash(self: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long
}
