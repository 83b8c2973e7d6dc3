/*
 * Owns a native object through its Long handle, with a cleanup action that frees it at most once.
 * destroy and close flip wasDestroyed once and drop the single hold in callCounter, which triggers
 * the free; no method here raises the counter. FfiConverterTypeRoomMembersIterator lifts incoming
 * handles into new instances and lowers by cloning, so passing an iterator to native code leaves
 * this instance's handle untouched.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class RoomMembersIterator : Disposable, AutoCloseable {
    @Suppress("UNUSED_PARAMETER")
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    protected val handle: Long
    protected val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Holds 1 for the instance itself; destroy takes it to 0 and runs cleanable.clean().
     */
    private val callCounter = AtomicLong(1L)

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        // Clones through the native side, with the status checked by the null handler because this
        // call declares no typed error.
        val clonedHandle = UniffiLib.uniffi_matrix_sdk_ffi_fn_clone_roommembersiterator(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    override fun destroy() {
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Guards the NoHandle case, whose handle is 0 and needs no native free.
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_matrix_sdk_ffi_fn_free_roommembersiterator(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    companion object
}

object FfiConverterTypeRoomMembersIterator : FfiConverter<RoomMembersIterator, Long> {
    override fun lower(value: RoomMembersIterator): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): RoomMembersIterator = RoomMembersIterator(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): RoomMembersIterator = lift(buf.getLong())

    /**
     * Eight bytes, one Long handle, matching the getLong in read and the putLong in write.
     */
    override fun allocationSize(value: RoomMembersIterator) = 8UL

    override fun write(value: RoomMembersIterator, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
