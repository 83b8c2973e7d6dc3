/*
 * Declares the per-plane and whole-frame queries on a video frame; VideoFrameRef answers each with
 * one native call made while its handle is kept alive.
 */
package org.gallarel.rtc

interface VideoFrameRefInterface {

    fun `data`(`plane`: FfiVideoPlane): kotlin.ByteArray

    fun `height`(): kotlin.UInt

    fun `planeLen`(`plane`: FfiVideoPlane): kotlin.ULong

    fun `planePtr`(`plane`: FfiVideoPlane): kotlin.ULong

    fun `rotation`(): FfiVideoRotation

    fun `stride`(`plane`: FfiVideoPlane): kotlin.UInt

    fun `timestampUs`(): kotlin.Long

    fun `width`(): kotlin.UInt
    
    companion object
}
