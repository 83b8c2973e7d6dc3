/*
 * Lets Rust call a Kotlin log sink through a vtable of two callbacks, one forwarding a record and
 * one releasing a handle. register installs the vtable; each handle Rust passes then selects a
 * sink from the shared handle map.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer

// The ForeignCallback that is passed to Rust.
internal object uniffiCallbackInterfaceRtcLogSink {
    internal object log : UniffiCallbackInterfaceRtcLogSinkMethod0 {
        override fun callback(
            uniffiHandle: Long,
            record: RustBuffer.ByValue,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypeRtcLogSink.handleMap.get(uniffiHandle)
            val makeCall = { uniffiObj.log(FfiConverterTypeRtcLogRecord.lift(record)) }
            // log returns Unit, so nothing is written to uniffiOutReturn.
            val writeReturn = { _: Unit -> }
            try {
                writeReturn(makeCall())
            } catch (e: Exception) {
                // Any failure is reported to Rust as an unexpected error
                uniffiCallStatus.code = 2
                uniffiCallStatus.error_buf = FfiConverterString.lower(e.toString())
            }
        }
    }

    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            // Removing the entry means later lookups of this handle no longer find the sink.
            FfiConverterTypeRtcLogSink.handleMap.remove(handle)
        }
    }

    internal var vtable = UniffiVTableCallbackInterfaceRtcLogSink.UniffiByValue(
        log,
        uniffiFree,
    )

    // Registers the foreign callback with the Rust side.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_matrix_rtc_ffi_fn_init_callback_vtable_rtclogsink(vtable)
    }
}
