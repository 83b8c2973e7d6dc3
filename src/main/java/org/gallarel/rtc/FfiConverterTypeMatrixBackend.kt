/*
 * Carries MatrixBackend objects as eight-byte handles.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

object FfiConverterTypeMatrixBackend : FfiConverter<MatrixBackend, Pointer> {
    internal val handleMap = UniffiHandleMap<MatrixBackend>()

    /**
     * Stores the object in handleMap and sends its handle as a Pointer, while lift instead wraps
     * an incoming pointer in MatrixBackendImpl.
     */
    override fun lower(value: MatrixBackend) = Pointer(handleMap.insert(value))

    override fun lift(value: Pointer) = MatrixBackendImpl(value)

    override fun read(buf: ByteBuffer) = lift(Pointer(buf.getLong()))

    override fun allocationSize(value: MatrixBackend) = 8UL

    override fun write(value: MatrixBackend, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
