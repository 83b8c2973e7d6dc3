/*
 * Gives a thread initializer to every JNA callback held in a vtable's public fields, which it
 * finds by reflection.
 */
@file:JvmName("MatrixRtcKt")

package org.gallarel.rtc

import com.sun.jna.Callback
import com.sun.jna.CallbackThreadInitializer
import com.sun.jna.Native
import com.sun.jna.Structure

internal fun pinVTableCallbacks(vtable: Structure, initializer: CallbackThreadInitializer) {
    val fields = vtable.javaClass.fields
    for (field in fields) {
        val value = field.get(vtable)
        // Fields that hold anything other than a Callback, including null, are skipped.
        if (value is Callback) {
            Native.setCallbackThreadInitializer(value, initializer)
        }
    }
}
