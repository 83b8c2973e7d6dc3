package org.gallarel.rtc

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Kotlin handle to a native video frame. The native side is freed once the owner has called
 * destroy or close and no call made through callWithPointer is still running.
 */
class VideoFrameRef : Disposable, AutoCloseable, VideoFrameRefInterface {

    constructor(pointer: Pointer) {
        this.pointer = pointer
        cleanable =
            UniffiLib.CLEANER.register(
                this,
                UniffiCleanAction(pointer)
            )
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        pointer = null
        cleanable =
            UniffiLib.CLEANER.register(
                this,
                UniffiCleanAction(pointer)
            )
    }

    protected val pointer: Pointer?

    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the owner's reference, and each running call adds one. Reaching 0 frees the
     * native frame. Example: destroy during one call moves 2 to 1, then that call's finally moves
     * 1 to 0 and frees it.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // Delegates to destroy, so closing twice, or after destroy, does nothing more.
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the frame is already freed, so no call may start.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            // Incrementing past Long.MAX_VALUE would wrap to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (!this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // Objects built with NoPointer hold null and have nothing to free.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_free_videoframeref(ptr, status)
                }
            }
        }
    }

    fun uniffiClonePointer(): Pointer {
        // Throws NullPointerException for objects built with NoPointer, since pointer is null.
        return uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_clone_videoframeref(pointer!!, status)
        }
    }

    override fun `data`(`plane`: FfiVideoPlane): kotlin.ByteArray =
        FfiConverterByteArray.lift(
            callWithPointer {
                // Every accessor runs inside callWithPointer so the frame cannot be freed
                // mid-call.
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_videoframeref_data(it,
                        FfiConverterTypeFfiVideoPlane.lower(`plane`), status)
                }
            }
        )

    override fun `height`(): kotlin.UInt = FfiConverterUInt.lift(
        callWithPointer {
            uniffiRustCall { _status ->
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_videoframeref_height(
                    it,
                    _status
                )
            }
        }
    )

    override fun `planeLen`(`plane`: FfiVideoPlane): kotlin.ULong = FfiConverterULong.lift(
        callWithPointer {
            uniffiRustCall { _status ->
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_videoframeref_plane_len(
                    it,
                    FfiConverterTypeFfiVideoPlane.lower(`plane`),
                    _status
                )
            }
        }
    )

    /**
     * The counter protects the frame only during this call, not later uses of the returned number.
     */
    override fun `planePtr`(`plane`: FfiVideoPlane): kotlin.ULong = FfiConverterULong.lift(
        callWithPointer {
            uniffiRustCall { _status ->
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_videoframeref_plane_ptr(
                    it,
                    FfiConverterTypeFfiVideoPlane.lower(`plane`),
                    _status
                )
            }
        }
    )

    override fun `rotation`(): FfiVideoRotation = FfiConverterTypeFfiVideoRotation.lift(
        callWithPointer {
            uniffiRustCall { _status ->
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_videoframeref_rotation(
                    it,
                    _status
                )
            }
        }
    )

    override fun `stride`(`plane`: FfiVideoPlane): kotlin.UInt = FfiConverterUInt.lift(
        callWithPointer {
            uniffiRustCall { _status ->
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_videoframeref_stride(
                    it,
                    FfiConverterTypeFfiVideoPlane.lower(`plane`),
                    _status
                )
            }
        }
    )

    override fun `timestampUs`(): kotlin.Long = FfiConverterLong.lift(
        callWithPointer {
            uniffiRustCall { _status ->
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_videoframeref_timestamp_us(
                    it,
                    _status
                )
            }
        }
    )

    override fun `width`(): kotlin.UInt = FfiConverterUInt.lift(
        callWithPointer {
            uniffiRustCall { _status ->
                UniffiLib.INSTANCE.uniffi_matrix_rtc_ffi_fn_method_videoframeref_width(
                    it,
                    _status
                )
            }
        }
    )

    companion object

}
